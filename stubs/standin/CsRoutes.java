/*
 * Stand-in (not part of the product): the paths of the customer-service server (.../SDKServer/SDK/...)
 * inside StandInServer.
 */
package standin;

final class CsRoutes {
    private CsRoutes() {
    }

    static void register(StandInServer s) {
    }
}
