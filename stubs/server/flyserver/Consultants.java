package flyserver;

/** Endpoints of consultants and schools. */
final class Consultants {

	private Consultants() {
	}

	static void register(FlyServer s) {
	}
}
