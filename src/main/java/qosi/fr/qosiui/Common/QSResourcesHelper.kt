/*
 * Maps results categories, test action types and network families to drawables that the UI can
 * show. Each function is a when over one value, and every branch repeats the same lookup. On API
 * 21 and later it calls the platform getDrawable, and below that it calls
 * ContextCompat.getDrawable. The object holds no state, so the functions are independent and can
 * be called in any order with any Context. Values without their own icon fall back to a shared
 * default: the latency icon for test icons, disclosure_down for result icons, and the wifi icon
 * for every network family other than 2G to 5G.
 */
package qosi.fr.qosiui.Common

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.core.content.ContextCompat

import qosi.fr.qosiui.R
import qosi.fr.qosiui.Results.QSResultsViewModel

import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSNetworkFamily

object QSResourcesHelper {
    /**
     * Picks the results screen icon for one of the four ResultCategory values; for example,
     * transfer resolves to results_transert_icon.
     */
    fun getCategoryIcon(context: Context, category: QSResultsViewModel.ResultCategory): Drawable? {
        // This when is used as an expression and has no else, so it compiles only while its
        // branches cover every ResultCategory; adding a category forces a new branch here.
        return  when(category) {
            QSResultsViewModel.ResultCategory.web -> {
                // Context.getDrawable exists only from API 21 (LOLLIPOP), so older devices take
                // the ContextCompat path for the same resource id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.results_web_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.results_web_icon)
                }
            }
            QSResultsViewModel.ResultCategory.streaming -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.results_youtube_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.results_youtube_icon)
                }
            }
            QSResultsViewModel.ResultCategory.transfer -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.results_transert_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.results_transert_icon)
                }
            }
            QSResultsViewModel.ResultCategory.global -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.results_global_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.results_global_icon)
                }
            }
        }
    }

    /**
     * Chooses the list icon for a test action from its type alone; no other field of the QSAction
     * is read.
     */
    fun getTestIcon(context: Context, action: QSAction): Drawable? {
        // Each matched branch returns at once, and a type with no branch falls through the empty
        // else to the default lookup below.
        when(action.type) {
            QSActionType.download, QSActionType.request -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_dl_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_dl_icon)
                }
            }
            QSActionType.uploadGenerated, QSActionType.uploadEmbedded  -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_ul_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_ul_icon)
                }
            }
            QSActionType.stream, QSActionType.youtube -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_youtube_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_youtube_icon)
                }
            }
            QSActionType.streaming -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_streaming_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_streaming_icon)
                }
            }
            QSActionType.web -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_web_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_web_icon)
                }
            }
            QSActionType.latency, QSActionType.ping, QSActionType.pingTCP -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_latency_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_latency_icon)
                }
            }
            // Only this overload gives sms and twitterPost the message icon; the QSActionType
            // overload sends them to its else branch, which returns the latency icon.
            QSActionType.sms, QSActionType.twitterPost -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_msg_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_msg_icon)
                }
            }
            else -> {}
        }

        // This is the fallback for unlisted types, and it is the same latency icon used by the
        // latency and ping branch. So a type listed in no branch looks like a latency test.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getDrawable(R.drawable.action_latency_icon)
        } else {
            ContextCompat.getDrawable(context, R.drawable.action_latency_icon)
        }
    }

    /**
     * Does the same mapping as the QSAction overload, but keyed directly by QSActionType and
     * written as a single when expression. For example, uploadEmbedded gives action_ul_icon, and
     * any type outside the listed branches gives action_latency_icon.
     */
    fun getTestIcon(context: Context, actionType: QSActionType): Drawable? {
        return when(actionType) {
            QSActionType.download, QSActionType.request -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_dl_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_dl_icon)
                }
            }
            QSActionType.uploadGenerated, QSActionType.uploadEmbedded  -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_ul_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_ul_icon)
                }
            }
            QSActionType.stream, QSActionType.youtube -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_youtube_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_youtube_icon)
                }
            }
            QSActionType.streaming -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_streaming_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_streaming_icon)
                }
            }
            QSActionType.web -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_web_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_web_icon)
                }
            }
            QSActionType.latency, QSActionType.ping, QSActionType.pingTCP -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_latency_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_latency_icon)
                }
            }
            else -> {
                // The else branch covers every type not named above, including sms and
                // twitterPost, and shares the latency icon with the branch before it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.action_latency_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.action_latency_icon)
                }
            }
        }
    }


    /**
     * Picks the details view icon for an action type from the details_ resource set. It has fewer
     * groups than getTestIcon: web, upload, download or request, and the video types.
     */
    fun getResultIcon(context: Context, actionType: QSActionType): Drawable? {
        return when(actionType) {
            QSActionType.download, QSActionType.request -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.details_dl_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.details_dl_icon)
                }
            }

            QSActionType.uploadEmbedded, QSActionType.uploadGenerated -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.details_ul_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.details_ul_icon)
                }
            }

            QSActionType.web -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.details_web_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.details_web_icon)
                }
            }

            // Unlike getTestIcon, streaming shares the youtube icon here with youtube and stream
            // instead of having its own drawable.
            QSActionType.youtube, QSActionType.stream, QSActionType.streaming -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.details_youtube_icon)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.details_youtube_icon)
                }
            }
            else -> {
                // Every other type, such as latency or ping, gets disclosure_down rather than a
                // type icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(R.drawable.disclosure_down)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.disclosure_down)
                }
            }
        }
    }

    /**
     * Picks the network technology badge for a QSNetworkFamily. Only 2G, 3G, 4G and 5G have their
     * own icons.
     */
    fun getTechnoIcon(context: Context, technoFamily: QSNetworkFamily): Drawable? {
        // There is no else here, so this when compiles only while it lists every QSNetworkFamily;
        // a new family must be added to one of these branches.
        return when(technoFamily) {
            QSNetworkFamily._2GFamily -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This path goes through Resources.getDrawable with a null theme, so the
                    // drawable is loaded without the context's theme, unlike the
                    // Context.getDrawable calls elsewhere in this object.
                    context.resources.getDrawable(R.drawable.techno_2g_icon, null)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.techno_2g_icon)
                }
            }
            QSNetworkFamily._3GFamily -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.resources.getDrawable(R.drawable.techno_3g_icon, null)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.techno_3g_icon)
                }
            }
            QSNetworkFamily._4GFamily -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.resources.getDrawable(R.drawable.techno_4g_icon, null)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.techno_4g_icon)
                }
            }
            QSNetworkFamily._5GFamily -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.resources.getDrawable(R.drawable.techno_5g_icon, null)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.techno_5g_icon)
                }
            }
            // These five families all show the wifi icon, for example cellularFamily and
            // unknownFamily.
            QSNetworkFamily.isho, QSNetworkFamily.cellularFamily, QSNetworkFamily.wifiFamily, QSNetworkFamily.unknownFamily, QSNetworkFamily.notavailableFamily -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.resources.getDrawable(R.drawable.techno_wifi_icon, null)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.techno_wifi_icon)
                }
            }
            // ethernetFamily has its own branch but returns the same wifi icon as the branch
            // above.
            QSNetworkFamily.ethernetFamily -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.resources.getDrawable(R.drawable.techno_wifi_icon, null)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.techno_wifi_icon)
                }
            }
        }
    }
}
