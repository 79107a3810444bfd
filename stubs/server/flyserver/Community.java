package flyserver;

/** Endpoints of abroad-life posts, activities, questions and answers. */
final class Community {

	private Community() {
	}

	static void register(FlyServer s) {
	}
}
