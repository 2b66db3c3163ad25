package com.galtedor.ui.screens.dialog.projects

import android.app.Activity
import android.widget.TextView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.chooseCountry
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.follow
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentArgs
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.projects.projects.ProjectsFragment
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragment
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The continue-project dialog home's card opens when a project of its type is in progress. */
@RunWith(BackendRunner::class)
class ContinueProjectFlowTest {

    private var printId = 0L

    /** [projects] photo prints in progress, then the Prints card: the dialog, once it shows the last project. */
    private fun openDialog(projects: Int = 1): Pair<Activity, ContinueProjectDialogFragment> {
        val onboarding = chooseCountry("Kuwait")
        repeat(projects) { printId = Shop.makeSinglePrint(2) }
        val home = follow(onboarding)
        dismissRateUs(home)
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardEdit)
        val dialog = awaitFragment<ContinueProjectDialogFragment>(home)
        awaitTrue("the project's description") {
            dialog.requireView().findViewById<TextView>(R.id.productDescriptionTextView).text.isNotEmpty()
        }
        return home to dialog
    }

    // Continue opens the project in progress in its editor.
    @Test
    fun continueOpensTheProjectInItsEditor() {
        val (home, dialog) = openDialog()
        click(dialog.requireView(), R.id.button_iv)
        val editor = awaitFragment<SinglePrintEditorFragment>(home)
        assertEquals(printId, SinglePrintEditorFragmentArgs.fromBundle(editor.requireArguments()).singlePrintId)
    }

    // With two projects in progress, "Continue my projects" opens the projects list, and back returns home.
    @Test
    fun continueWithTwoProjectsOpensTheProjectsList() {
        val (home, dialog) = openDialog(projects = 2)
        click(dialog.requireView(), R.id.button_iv)
        val projects = awaitFragment<ProjectsFragment>(home)
        val list = projects.requireView().findViewById<RecyclerView>(R.id.projectsRecyclerView)
        awaitTrue("the two projects") { (list.adapter?.itemCount ?: 0) >= 2 }
        AppDriver.back(home)
        awaitFragment<HomeFragment>(home)
    }

    // Start new goes into the creation of a product of the same type.
    @Test
    fun startNewOpensTheCreation() {
        val (home, dialog) = openDialog()
        click(dialog.requireView(), R.id.button_ex)
        val description = awaitFragment<ProductDescriptionFragment>(home)
        assertEquals(ProductSubType.SinglePrint.Photo, ProductDescriptionFragmentArgs.fromBundle(description.requireArguments()).productType)
    }
}
