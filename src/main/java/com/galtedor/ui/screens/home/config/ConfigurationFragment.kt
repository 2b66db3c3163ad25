/*
 * Shows an in-app screen for editing the app's configurable settings as a draft held in fragment
 * fields. The settings are the API server, the payment mode, a set of analytics services and three
 * boolean switches, and the draft is applied only when a button is pressed. onCreate seeds the
 * draft from the current ConfigurableApplicationConfig or from the saved-instance bundle, and
 * onSaveInstanceState writes it back under the same string keys. The preferences are built in code
 * and are not persisted, so the fields are the source of truth. Each widget change flows through
 * PreferenceChangeListener into the fields, and syncPreferenceValues then pushes the fields back
 * into the widgets.
 */
package com.galtedor.ui.screens.home.config

import android.os.Bundle
import android.view.View
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.galtedor.App
import com.galtedor.R
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.config.ApplicationConfig.AnalyticServices
import com.galtedor.domain.config.ConfigurableApplicationConfig
import com.galtedor.domain.config.ConfigurableApplicationConfig.GaltedorApiConfiguration
import com.galtedor.domain.config.ConfigurableApplicationConfig.PaymentConfiguration
import com.galtedor.ui.screens.base.PreferenceBaseFragment

class ConfigurationFragment : PreferenceBaseFragment() {

    /**
     * These initial values are overwritten on both branches of onCreate, so they only matter
     * before onCreate has run.
     */
    private var apiConfiguration: GaltedorApiConfiguration = GaltedorApiConfiguration.DEV
    private var paymentConfiguration: PaymentConfiguration = PaymentConfiguration.SANDBOX
    private var crashButtonEnabled: Boolean = false
    private var flipperLoggerEnabled: Boolean = false
    private var tooLargeLogEnabled: Boolean = false
    /**
     * Always replaced with a new set rather than mutated in place, so a set read from the config
     * is never changed through this field.
     */
    private var analyticsLoggers: Set<AnalyticServices> = emptySet()

    /**
     * One instance of each listener is shared by every preference, or by both buttons, for the
     * fragment's whole lifetime.
     */
    private val preferenceChangeListener = PreferenceChangeListener()
    private val clickListener = ViewClickListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the app's config is not a
        // ConfigurableApplicationConfig. The click handler repeats the same cast.
        val config = App.instance.applicationConfig as ConfigurableApplicationConfig
        val currentConfig = config.currentConfiguration()
        // A null bundle means a fresh start, so the draft comes from the live configuration.
        // Otherwise the draft restores the user's unapplied edits.
        if (savedInstanceState == null) {
            apiConfiguration = currentConfig.galtedorApiConfig
            paymentConfiguration = currentConfig.paymentConfig
            crashButtonEnabled = currentConfig.isCrashButtonEnabled
            tooLargeLogEnabled = currentConfig.isTooLargeExceptionLogEnabled
            // A null flag from the configuration is treated as disabled.
            flipperLoggerEnabled = currentConfig.isFlipperLoggerEnabled ?: false
            analyticsLoggers = currentConfig.analyticsLoggers
        } else {
            // These keys must match onSaveInstanceState exactly. A missing string fails at !!, and
            // a name that is no longer an enum constant makes valueOf throw
            // IllegalArgumentException.
            apiConfiguration = GaltedorApiConfiguration.valueOf(savedInstanceState.getString("server")!!)
            paymentConfiguration = PaymentConfiguration.valueOf(savedInstanceState.getString("payments")!!)
            crashButtonEnabled = savedInstanceState.getBoolean("crashButton")
            flipperLoggerEnabled = savedInstanceState.getBoolean("flipperLogger")
            tooLargeLogEnabled = savedInstanceState.getBoolean("tooLargeTransactionLogErrorButton")
            // A missing list yields an empty set instead of failing.
            analyticsLoggers = savedInstanceState.getStringArrayList("analytic_loggers")
                ?.map { AnalyticServices.valueOf(it) }
                ?.toSet() ?: emptySet()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is rebuilt with only default widget values. The real draft values are pushed
        // in later by syncPreferenceValues from onViewCreated.
        preferenceScreen = createPreferenceScreen(preferenceChangeListener)
    }

    /**
     * Each time the fragment becomes active, it hands the configuration subtitle to the listener
     * returned by createListener, if there is one, and then calls onValueCleared with null.
     */
    override fun notifyActive() {
        super.notifyActive()
        createListener(null)?.apply {
            onValueSelected(requireContext().getString(R.string.configuration_subtitle))
            onValueCleared(null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("server", apiConfiguration.name)
        outState.putString("payments", paymentConfiguration.name)
        outState.putBoolean("crashButton", crashButtonEnabled)
        outState.putBoolean("flipperLogger", flipperLoggerEnabled)
        outState.putBoolean("tooLargeTransactionLogErrorButton", tooLargeLogEnabled)
        // Bundle has no set-of-enum type, so the set is stored as an ArrayList of constant names.
        // onCreate turns it back into a set.
        outState.putStringArrayList("analytic_loggers", ArrayList(analyticsLoggers.map { it.name }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no config_buttons view, nothing is wired and the draft can never be
        // applied. The sync below still runs either way.
        view.findViewById<View>(R.id.config_buttons)?.let {
            it.visibility = View.VISIBLE
            it.findViewById<View>(R.id.button_apply_config).setOnClickListener(clickListener)
            it.findViewById<View>(R.id.button_restore_defaults).setOnClickListener(clickListener)
        }
        // This first sync overwrites the defaults given in createPreferenceScreen with the draft
        // loaded in onCreate.
        syncPreferenceValues()
    }

    private inner class ViewClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when(view.id) {
                R.id.button_apply_config -> {
                    val config = App.instance.applicationConfig as ConfigurableApplicationConfig
                    // The first five arguments are positional, so their order must follow the
                    // Configuration constructor. Only the logger flag is passed by name.
                    config.updateConfiguration(
                        ConfigurableApplicationConfig.Configuration(
                            apiConfiguration,
                            paymentConfiguration,
                            crashButtonEnabled,
                            tooLargeLogEnabled,
                            analyticsLoggers,
                            isFlipperLoggerEnabled = flipperLoggerEnabled
                        )
                    )
                }
                // Throws away unapplied edits by reloading the draft from the configuration
                // currently held by the app, then refreshes the widgets.
                R.id.button_restore_defaults -> {
                    val config = App.instance.applicationConfig as ConfigurableApplicationConfig
                    val currConfig = config.currentConfiguration()
                    apiConfiguration = currConfig.galtedorApiConfig
                    paymentConfiguration = currConfig.paymentConfig
                    crashButtonEnabled = currConfig.isCrashButtonEnabled
                    tooLargeLogEnabled = currConfig.isTooLargeExceptionLogEnabled
                    flipperLoggerEnabled = currConfig.isFlipperLoggerEnabled ?: false
                    // Copies the configuration's set so the draft never shares that instance.
                    analyticsLoggers = currConfig.analyticsLoggers.toMutableSet()
                    syncPreferenceValues()
                }
            }
        }
    }

    private inner class PreferenceChangeListener : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            // A key not listed here changes no field, but the widgets are still re-synced and the
            // change is accepted.
            when (preference.key) {
                "server" -> apiConfiguration = GaltedorApiConfiguration.valueOf(newValue as String)
                "payments" -> paymentConfiguration = PaymentConfiguration.valueOf(newValue as String)
                "crashButton" -> crashButtonEnabled = newValue as Boolean
                "flipperLogger" -> flipperLoggerEnabled = newValue as Boolean
                "tooLargeTransactionLogErrorButton" -> tooLargeLogEnabled = newValue as Boolean
                "analytic_loggers" -> {
                    // Builds the set by walking the enum constants in declaration order and
                    // keeping those whose name was selected. For example, a selection of
                    // {"FIREBASE", "ADJUST"} becomes {ADJUST, FIREBASE}. Unknown names are
                    // silently dropped instead of throwing.
                    analyticsLoggers = (newValue as Set<String>).let {
                        AnalyticServices.values().filter { provider -> provider.name in it }.toSet()
                    }
                }
            }
            // Syncing here mainly refreshes the summaries. The widget itself stores the new value
            // only after this method returns.
            syncPreferenceValues()
            // Returning true tells the preference to accept the new value. False would make it
            // keep its old value.
            return true
        }
    }

    /**
     * Copies the draft fields into the widgets, setting both the summary text and the selected
     * value. Each lookup is null-safe, so a key missing from the screen is skipped.
     */
    private fun syncPreferenceValues() {
        preferenceScreen.findPreference<ListPreference>("server")?.let {
            // If the constant has no label, the summary becomes null.
            it.summary = apiServerLabels[apiConfiguration]
            it.value = apiConfiguration.name
        }
        preferenceScreen.findPreference<ListPreference>("payments")?.let {
            it.summary = paymentLabels[paymentConfiguration]
            it.value = paymentConfiguration.name
        }
        preferenceScreen.findPreference<MultiSelectListPreference>("analytic_loggers")?.let {
            // joinToString uses ", " as the separator. Two selected services give "labelA,
            // labelB", and an empty set gives an empty summary.
            it.summary = analyticsLoggers.map { loggers -> analyticLabels[loggers] }.joinToString()
            it.values = analyticsLoggers.map { loggers -> loggers.name }.toSet()
        }
        preferenceScreen.findPreference<CheckBoxPreference>("crashButton")?.let {
            // The checked state is written only when it differs from the draft.
            if (it.isChecked != crashButtonEnabled) it.isChecked = crashButtonEnabled
        }
        preferenceScreen.findPreference<CheckBoxPreference>("flipperLogger")?.let {
            if (it.isChecked != flipperLoggerEnabled) it.isChecked = flipperLoggerEnabled
        }
        preferenceScreen.findPreference<CheckBoxPreference>("tooLargeTransactionLogErrorButton")?.let {
            if (it.isChecked != tooLargeLogEnabled) it.isChecked = tooLargeLogEnabled
        }
    }

    private fun createPreferenceScreen(listener: Preference.OnPreferenceChangeListener): PreferenceScreen {
        // The root is built from the hosting activity. Every child uses the root's
        // preference-manager context, which is where its strings are resolved.
        val root = preferenceManager.createPreferenceScreen(activity)

        val serverPref = ListPreference(root.preferenceManager.context).apply {
            key = "server"
            // Non-persistent, so nothing is written to shared preferences. Values live only in the
            // fragment fields and the saved-instance bundle.
            isPersistent = false
            dialogTitle = context.getString(R.string.configuration_server_title_list_dialog)
            title = context.getString(R.string.configuration_server_title)
            entries = GaltedorApiConfiguration.values().map {
                // Every GaltedorApiConfiguration constant needs an entry in apiServerLabels, or
                // building the screen throws here.
                apiServerLabels[it]!!
            }.toTypedArray()
            // Entry values are the constant names, in the same order as the labels, so a selected
            // value can be passed straight to valueOf.
            entryValues = GaltedorApiConfiguration.values().map {
                it.name
            }.toTypedArray()
            widgetLayoutResource = R.layout.preference_view_end
            isIconSpaceReserved = false
            onPreferenceChangeListener = listener
            // Only a fallback shown before the first sync replaces it with the draft value.
            setDefaultValue(GaltedorApiConfiguration.DEV.name)
        }

        val paymentPref = ListPreference(root.preferenceManager.context).apply {
            key = "payments"
            isPersistent = false
            dialogTitle = context.getString(R.string.payment_service_title_status_dialog)
            title = context.getString(R.string.payment_service_title)
            entries = PaymentConfiguration.values().map {
                paymentLabels[it]!!
            }.toTypedArray()
            entryValues = PaymentConfiguration.values().map {
                it.name
            }.toTypedArray()
            widgetLayoutResource = R.layout.preference_view_end
            isIconSpaceReserved = false
            onPreferenceChangeListener = listener
            // The same fallback role as the server default, here for the payment list.
            setDefaultValue(PaymentConfiguration.SANDBOX.name)
        }

        val crashButtonPref = CheckBoxPreference(root.preferenceManager.context).apply {
            key = "crashButton"
            isPersistent = false
            title = context.getString(R.string.crash_button_title)
            summary = context.getString(R.string.crash_button_summary)
            isIconSpaceReserved = false
            onPreferenceChangeListener = listener
            // This and the other two checkbox defaults of false are overwritten by the first sync.
            setDefaultValue(false)
        }

        val flipperLoggerPref = CheckBoxPreference(root.preferenceManager.context).apply {
            key = "flipperLogger"
            isPersistent = false
            title = context.getString(R.string.flipper_button_title)
            summary = context.getString(R.string.flipper_button_summary)
            isIconSpaceReserved = false
            onPreferenceChangeListener = listener
            setDefaultValue(false)
        }

        val tooBigTransactionLogPref = CheckBoxPreference(root.preferenceManager.context).apply {
            key = "tooLargeTransactionLogErrorButton"
            isPersistent = false
            title = context.getString(R.string.too_large_transaction_log_error_title)
            summary = context.getString(R.string.too_large_transaction_log_error_summary)
            isIconSpaceReserved = false
            onPreferenceChangeListener = listener
            setDefaultValue(false)
        }

        val analyticsLoggersPref = MultiSelectListPreference(root.preferenceManager.context).apply {
            key = "analytic_loggers"
            isPersistent = false
            dialogTitle = context.getString(R.string.analytic_loggers_title_list_dialog)
            title = context.getString(R.string.analytic_loggers_title)
            // Unlike the other two lists, this lookup is not asserted, so an enum constant without
            // a label gives a null entry instead of throwing.
            entries = AnalyticServices.values().map {
                analyticLabels[it]
            }.toTypedArray()
            entryValues = AnalyticServices.values().map {
                it.name
            }.toTypedArray()
            widgetLayoutResource = R.layout.preference_view_end
            isIconSpaceReserved = false
            // No default value is set here, so the selection starts empty until
            // syncPreferenceValues fills it.
            onPreferenceChangeListener = listener
        }

        // The order in which preferences are added sets their order on screen, which differs from
        // the order they are built in above.
        root.addPreference(serverPref)
        root.addPreference(paymentPref)
        root.addPreference(analyticsLoggersPref)
        root.addPreference(flipperLoggerPref)
        root.addPreference(crashButtonPref)
        root.addPreference(tooBigTransactionLogPref)
        return root
    }

    companion object {
        /**
         * The labels are resolved once through App.instance, when the companion is first used, and
         * then cached for as long as the class stays loaded.
         */
        private val apiServerLabels =
            mapOf(
                GaltedorApiConfiguration.DEV to App.instance.getString(R.string.configuration_server_dev),
                GaltedorApiConfiguration.TEST to App.instance.getString(R.string.configuration_server_test),
                GaltedorApiConfiguration.STAGING to App.instance.getString(R.string.configuration_server_staging),
                GaltedorApiConfiguration.PROD to App.instance.getString(R.string.configuration_server_prod)
            )
        /**
         * Payment labels, keyed the same way. Each PaymentConfiguration constant needs an entry
         * here for createPreferenceScreen to succeed.
         */
        private val paymentLabels =
            mapOf(
                PaymentConfiguration.SANDBOX to App.instance.getString(R.string.payment_service_status_sandbox),
                PaymentConfiguration.REAL to App.instance.getString(R.string.payment_service_status_real)
            )
        /**
         * Analytics labels, which supply both the list entries and the joined summary shown for
         * the current selection.
         */
        private val analyticLabels =
            mapOf(
                ApplicationConfig.AnalyticServices.ADJUST to App.instance.getString(R.string.analytic_service_adjust),
                ApplicationConfig.AnalyticServices.FIREBASE to App.instance.getString(R.string.analytic_service_firebase),
                ApplicationConfig.AnalyticServices.APPS_FLYER to App.instance.getString(R.string.analytic_service_appsflyer),
            )
    }

}
