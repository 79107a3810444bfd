package flyserver;

/** Endpoints of the member centres: profiles, students of a consultant, earnings, sharing. */
final class Centres {

	private Centres() {
	}

	static void register(FlyServer s) {
	}
}
