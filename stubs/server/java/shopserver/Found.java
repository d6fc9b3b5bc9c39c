/*
 * Part of the shop-server stand-in: the community: articles, comments, likes, favourites, follows, notes, the business school and the material circle.
 */
package shopserver;

class Found {

    static void register(ShopServer s) {
    }
}
