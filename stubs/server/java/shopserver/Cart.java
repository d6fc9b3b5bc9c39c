/*
 * Part of the shop-server stand-in: carts, addresses, ID cards, orders, shipping and payment.
 */
package shopserver;

class Cart {

    static void register(ShopServer s) {
    }
}
