/*
 * Sends each new value of the cycle DAO's completeCycleNumber LiveData to the listener's
 * onDatabaseSizeChanged, observed for as long as the caller's lifecycle allows.
 */
package qosi.fr.qosiui.Common

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import melnenix.Database.room.QSDatabaseHelper

class QSDatabaseChangesListener(caller: LifecycleOwner,
                                applicationContext: Context,
                                iqsDatabaseChangesListener: IQSDatabaseChangesListener) {

    private var nameObserver: Observer<Int>? = null

    init {
        val newObserver = Observer<Int> {
            iqsDatabaseChangesListener.onDatabaseSizeChanged(it)
        }
        nameObserver = newObserver

        val mDatabaseObserver = QSDatabaseHelper.getInstance(applicationContext).qsCycleDao().completeCycleNumber

        // Because the observer is bound to the caller's lifecycle, values reach the listener only
        // while the owner is started, and it is removed on destroy.
        mDatabaseObserver.observe( caller, nameObserver as Observer<Int> )
    }
}
