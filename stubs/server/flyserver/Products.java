package flyserver;

/** Endpoints of the home page, products, favourites, orders, cars, rates and lucky money. */
final class Products {

	private Products() {
	}

	static void register(FlyServer s) {
	}
}
