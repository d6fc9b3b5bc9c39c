/*
 * Part of the shop-server stand-in: categories, goods with specs, prices and stock, the home feed, goods lists, search and collections.
 */
package shopserver;

class Goods {

    static void register(ShopServer s) {
    }
}
