/*
 * Lets the user pick a reminder schedule from five single-choice entries, showing the time,
 * day-of-month and date rows that each choice needs. onCreateDialog binds the views, loads the
 * stored reminder (or a default of choice 1, day 1, 8:00), fills the labels, and opens a time
 * picker, date picker or number picker when a label is tapped. Every picker callback edits the one
 * shared reminder object and its label. Nothing is persisted until OK, which saves the reminder,
 * schedules the next occurrence and dismisses; the dismissal is then passed on to the optional
 * listener.
 */
package qosi.fr.usingqosiframework.util

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import java.util.Calendar

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.picker.DatePickerFragment

class CustomDialogReminder : DialogFragment(), TimePickerDialog.OnTimeSetListener, DatePickerFragment.DatePickerCallback {

    private lateinit var dayContainer: LinearLayout
    private lateinit var timeContainer: LinearLayout
    private lateinit var dateContainer: LinearLayout
    private lateinit var daySelected: TextView
    private lateinit var timeSelected: TextView
    private lateinit var dateSelected: TextView
    private lateinit var numberPickerDialog: AlertDialog
    /**
     * Told of every dismissal, including the one after OK; it may be null.
     */
    private var dialogListener: DialogListener? = null

    private var choice = 0

    /**
     * Working copy edited by every picker and the choice list, and written to Preferences only
     * when OK is pressed.
     */
    private lateinit var reminder: Reminder

    private fun getDefaultValue(): Reminder {
        val reminder = Reminder()
        // Défaut 1 -> "La première du mois à 8h"
        reminder.choice = 1
        reminder.day = 1
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 8)
        calendar.set(Calendar.MINUTE, 0)
        reminder.time = calendar.timeInMillis
        return reminder
    }


    /**
     * The views must be bound before initView runs, since every field here is lateinit; each !!
     * throws if the inflated layout lacks that id.
     */
    private fun initButtonInDialog(customView: View) {
        daySelected = customView.findViewById<TextView>(R.id.option_day_value)!!
        dayContainer = customView.findViewById<LinearLayout>(R.id.option_day)!!
        timeSelected = customView.findViewById<TextView>(R.id.option_time_value)!!
        timeContainer = customView.findViewById<LinearLayout>(R.id.option_time)!!
        dateSelected = customView.findViewById<TextView>(R.id.option_date_value)!!
        dateContainer = customView.findViewById<LinearLayout>(R.id.option_date)!!
    }

    private fun initReminder() {
        // A null result means nothing has been stored, so the default is used; otherwise the
        // stored value is read a second time and cast.
        reminder = if (Preferences.get(context, Reminder.Reader()) == null) {
            getDefaultValue()
        } else {
            Preferences.get(context, Reminder.Reader()) as Reminder
        }
    }

    private fun initView() {
        choice = reminder.choice
        updateView(choice)

        // The time and date labels come from the same timestamp, so changing one picker can move
        // the other label.
        timeSelected.text = DateUtils.formatDateTime(context, reminder.time, DateUtils.FORMAT_SHOW_TIME)
        dateSelected.text = DateUtils.formatDateTime(context, reminder.time, DateUtils.FORMAT_SHOW_DATE)
        daySelected.text = reminder.day.toString()
    }

    private fun updateOptionsView(
        visibleTimer: Int, visibleDay: Int, visibleDate: Int
    ) {
        timeContainer.visibility = visibleTimer
        dayContainer.visibility = visibleDay
        dateContainer.visibility = visibleDate
    }

    /**
     * which is 1-based: choices 1 and 2 hide every row, 3 shows the time, 4 adds the day of month,
     * and 5 adds the date. A value outside 1..5 is still stored but leaves visibility unchanged;
     * INVISIBLE keeps the rows' space in the layout.
     */
    private fun updateView(which: Int) {
        reminder.choice = which
        when (which) {
            1 -> {
                updateOptionsView(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            2 -> {
                updateOptionsView(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            3 -> {
                updateOptionsView(View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            4 -> {
                updateOptionsView(View.VISIBLE, View.VISIBLE, View.INVISIBLE)
            }
            5 -> {
                updateOptionsView(View.VISIBLE, View.INVISIBLE, View.VISIBLE)
            }
        }
    }

    /**
     * The order matters: views are bound before the reminder is loaded and shown, and the
     * listeners below read that reminder.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val customView =
            LayoutInflater.from(this.context).inflate(R.layout.preference_date_reminder, null)

        initButtonInDialog(customView)
        initReminder()
        initView()

        timeSelected.setOnClickListener {
            // The time picker starts at the current clock time, not at the stored reminder time.
            val calendar = Calendar.getInstance()
            val timePickerDialog = TimePickerDialog(
                this.context,
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(this.context)
            )
            timePickerDialog.window!!.setWindowAnimations(R.style.Animation_SlideBottom)
            timePickerDialog.show()
        }

        dateSelected.setOnClickListener {
            val datePicker = DatePickerFragment()
            datePicker.setCallback(this)
            datePicker.setDate(reminder.time)
            // The minimum date is the present moment, so days before today can't be picked.
            val minDate = Calendar.getInstance()
            datePicker.setMinDate(minDate.timeInMillis)
            datePicker.show(requireFragmentManager(), "date-picker")
        }

        daySelected.setOnClickListener {
            // Each tap builds a new number picker dialog, which also replaces numberPickerDialog
            // before it is shown.
            getNumberPicker(requireContext()).window?.setWindowAnimations(R.style.Animation_SlideBottom)
            numberPickerDialog.show()
        }

        return createReminderDialog(customView).create()

    }

    private fun createReminderDialog(customView: View): AlertDialog.Builder {
        // The list is 0-based while choice is 1-based: a stored choice of 3 checks item 2, and
        // tapping item 2 passes 3 back to updateView.
        val entries: Array<String> = resources.getStringArray(R.array.pref_reminder_entries)

        return AlertDialog.Builder(requireContext())
            .setTitle(resources.getString(R.string.settings_notifications_contribution_reminder_dialog_title))
            .setView(customView)
            .setCancelable(false)
            .setSingleChoiceItems(entries, reminder.choice - 1) { _, which ->
                updateView(which + 1)

            }
            .setPositiveButton(
                resources.getString(R.string.general_ok)
            ) { _, _ ->
                Preferences.save(context, reminder)
                // This runs only after the reminder has been saved; dismiss then leads to
                // onDismiss and the listener.
                TestReminder().scheduleNext()
                dismiss()
            }
    }

    /**
     * Offers days 1 to 31, starting at the stored day. OK writes both the reminder and its label,
     * and Cancel changes nothing.
     */
    private fun getNumberPicker(context: Context): Dialog {
        val picker = NumberPicker(context).apply {
            minValue = 1
            maxValue = 31
            value = reminder.day
        }

        numberPickerDialog = AlertDialog.Builder(context)
            .setView(picker)
            .setCancelable(true)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                reminder.day = picker.value
                daySelected.text = picker.value.toString()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        return numberPickerDialog
    }

    /**
     * Keeps the stored date and replaces only the hour and minute. If the result is already past,
     * it moves one day later and the date label is refreshed. For example, at 14:00 on the 10th,
     * picking 09:30 with a stored date of the 10th gives 09:30 on the 11th.
     */
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = reminder.time
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        if (Calendar.getInstance().after(calendar)) {
            // Sélection d'une heure déjà passée, torn to demain
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            dateSelected.text =
                DateUtils.formatDateTime(context, calendar.timeInMillis, DateUtils.FORMAT_SHOW_DATE)
        }
        reminder.time = calendar.timeInMillis
        timeSelected.text =
            DateUtils.formatDateTime(context, reminder.time, DateUtils.FORMAT_SHOW_TIME)
    }

    /**
     * month is 0-based, as Calendar expects. If the chosen day combined with the stored time is
     * already past, the time becomes now plus one hour. For example, at 14:20, a stored time of
     * 08:00 and a pick of today give 15:20 today. Near midnight that hour can roll into the next
     * day, and the date label below is written from the adjusted value.
     */
    override fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = reminder.time
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val now = Calendar.getInstance()
        if (now.after(calendar)) {
            // Date already passed: use the current time plus one hour
            calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY))
            calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE))
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            timeSelected.text =
                DateUtils.formatDateTime(context, calendar.timeInMillis, DateUtils.FORMAT_SHOW_TIME)
        }
        reminder.time = calendar.timeInMillis
        dateSelected.text =
            DateUtils.formatDateTime(context, reminder.time, DateUtils.FORMAT_SHOW_DATE)
    }

    fun setDialogListener(dialogListener: DialogListener?) {
        this.dialogListener = dialogListener
    }

    interface DialogListener {
        fun onDismiss()
    }

    /**
     * super runs first, and the listener is called on every dismissal path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss()
    }

    companion object {
        const val TAG = "CustomDialogReminder"
    }
}
