package com.galtedor.ui.screens.home.settings

import com.galtedor.AppDriver
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.clickRow
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeScreens.clickMenuRow
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.menu.notloggedin.HomeMenuNotLoggedInFragment
import com.galtedor.ui.screens.home.product.create.wallart.SelectWallArtCategoryFragment
import com.galtedor.ui.screens.home.settings.countries.CountriesListFragment
import com.galtedor.ui.screens.home.settings.currencies.dialog.CurrenciesDialogFragment
import com.galtedor.ui.screens.home.settings.language.LanguageDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Settings, the country picker, the currency picker and the language picker. */
@RunWith(BackendRunner::class)
class SettingsFlowTest {

    private lateinit var home: HomeActivity
    private lateinit var settings: SettingsFragment

    @Before
    fun openSettings() {
        home = reachHome()
        clickMenuRow(home, R.id.accountMenuSettingsItem)
        settings = awaitFragment(home)
    }

    private inline fun <reified D : DialogFragment> picker(row: Int): Dialog {
        click(settings.requireView(), row)
        return awaitFragment<D>(home).requireDialog()
    }

    // The picker's search narrows the countries; the one chosen is saved (the settings reload).
    @Test
    fun searchedCountryIsSaved() {
        val dialog = picker<CountriesListFragment>(R.id.firstItem)
        dialog.findViewById<EditText>(R.id.searchInput).setText("Saudi")
        val list = dialog.findViewById<RecyclerView>(R.id.listView)
        awaitTrue("the search's countries") { rows(list).isNotEmpty() && rows(list).none { it.contains("Kuwait") } }
        clickRow(list, "Saudi Arabia")
        awaitTrue("Saudi Arabia") { texts(settings.requireView()).contains("Saudi Arabia") }
    }

    // A currency chosen in the picker reloads the settings, and the prices follow it.
    @Test
    fun chosenCurrencyPricesTheProducts() {
        clickRow(picker<CurrenciesDialogFragment>(R.id.secondItem).findViewById(R.id.recycler_view_list), "USD")
        awaitTrue("USD in the settings") { texts(settings.requireView()).contains("USD") }
        // Back leads to the menu, its close button home, whose wall-art card opens the categories.
        AppDriver.back(home)
        click(awaitFragment<HomeMenuNotLoggedInFragment>(home).requireView(), R.id.closeButton)
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardGift)
        val wallArt = awaitFragment<SelectWallArtCategoryFragment>(home)
        awaitTrue("prices in USD") { texts(wallArt.requireView()).any { it.contains("USD") } }
        assertFalse(texts(wallArt.requireView()).any { it.contains("KWD") })
    }

    // Arabic recreates the activity right to left with Arabic texts, back still leads home, and English picked
    // there reads English again.
    @Test
    fun arabicRecreatesRightToLeftAndBackLeadsHome() {
        val arabic = AppDriver.recreated(home) {
            clickRow(picker<LanguageDialogFragment>(R.id.thirdItem).findViewById(R.id.recyclerView), "Arabic")
        }
        val recreated = awaitFragment<SettingsFragment>(arabic)
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.window.decorView.layoutDirection)
        assertEquals("الإعدادات", arabic.getString(R.string.title_settings))
        awaitTrue("Arabic in the settings") { texts(recreated.requireView()).contains("العربية") }

        // Back leads to the menu, whose close button leads home.
        AppDriver.back(arabic)
        click(awaitFragment<HomeMenuNotLoggedInFragment>(arabic).requireView(), R.id.closeButton)
        val homeScreen = awaitFragment<HomeFragment>(arabic)
        assertFalse(arabic.isFinishing)
        awaitTrue("the Arabic home") { texts(homeScreen.requireView()).contains("ألبوم") }

        // English, picked in the Arabic settings, recreates the activity left to right with English texts.
        clickMenuRow(arabic, R.id.accountMenuSettingsItem)
        click(awaitFragment<SettingsFragment>(arabic).requireView(), R.id.thirdItem)
        val current = AppDriver.recreated(arabic) {
            clickRow(awaitFragment<LanguageDialogFragment>(arabic).requireDialog().findViewById(R.id.recyclerView), "الإنجليزية")
        }
        assertEquals(View.LAYOUT_DIRECTION_LTR, current.window.decorView.layoutDirection)
        awaitTrue("English in the settings") { texts(awaitFragment<SettingsFragment>(current).requireView()).containsAll(listOf("Language", "English")) }
    }

    private fun rows(list: RecyclerView): List<String> = texts(list).filter { it.isNotBlank() }
}
