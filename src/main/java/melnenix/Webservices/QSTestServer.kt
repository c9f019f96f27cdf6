/*
 * Pairs a numeric server id with its URL; both can be reassigned.
 */
package melnenix.Webservices

import java.net.URL

class QSTestServer(
        var id: Long,
        var url: URL
) {

    companion object {

        public fun requestBestServer(then: (QSTestServer) -> Unit) {

        }

    }

}
