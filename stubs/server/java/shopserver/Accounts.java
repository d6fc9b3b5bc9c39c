/*
 * Part of the shop-server stand-in: accounts, shops and roles, logins and SMS codes, the shop config, the user centres and identities.
 */
package shopserver;

class Accounts {

    static void register(ShopServer s) {
    }
}
