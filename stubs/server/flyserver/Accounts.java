package flyserver;

/** Endpoints of accounts: registration, passwords, settings. */
final class Accounts {

	private Accounts() {
	}

	static void register(FlyServer s) {
	}
}
