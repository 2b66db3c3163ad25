package com.galtedor.ui.screens.home.projects.projects

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.chooseCountry
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.clickRow
import com.galtedor.AppDriver.follow
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.device.uploads.CartProducts
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeScreens.await
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentArgs
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.menu.loggedin.HomeMenuLoggedInFragment
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOptionsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * My projects: reached from the menu, a project opens in its editor, from its row and from the options sheet;
 * the sheet's delete, confirmed, removes the project here and on the backend.
 */
@RunWith(BackendRunner::class)
class ProjectsFlowTest {

    /** A signed-in user's first run to home with [make]'s project, then the menu's My projects row. */
    private fun openProjects(make: () -> Unit): Pair<HomeActivity, RecyclerView> {
        val onboarding = chooseCountry("Kuwait")
        await("the sign-in", GlobalContext.get().get<SignInWithFacebookInteractor>().execute(SignInWithFacebookInteractor.TokenLoginParams("projects-test-token", true)))
        make()
        val home = follow(onboarding) as HomeActivity
        dismissRateUs(home)
        click(awaitFragment<HomeFragment>(home).requireView().findViewById<View>(R.id.gift).findViewById(R.id.iconImage))
        val projectsRow = awaitFragment<HomeMenuLoggedInFragment>(home).requireView().findViewById<View>(R.id.logoutItem)
        awaitTrue("the projects row to be enabled") { projectsRow.isEnabled && projectsRow.isShown }
        click(projectsRow)
        val list = awaitFragment<ProjectsFragment>(home).requireView().findViewById<RecyclerView>(R.id.projectsRecyclerView)
        return home to list
    }

    private fun awaitEditorOf(home: Activity, id: Long) =
        assertEquals(id, SinglePrintEditorFragmentArgs.fromBundle(awaitFragment<SinglePrintEditorFragment>(home).requireArguments()).singlePrintId)

    private fun firstRow(list: RecyclerView): View {
        lateinit var row: View
        awaitTrue("the project in the list") { list.findViewHolderForAdapterPosition(0)?.itemView?.also { row = it } != null }
        return row
    }

    private fun options(home: Activity, list: RecyclerView): RecyclerView {
        click(firstRow(list), R.id.openMenuButton)
        return awaitFragment<ProjectOptionsDialogFragment>(home).viewBinding.recyclerView
    }

    // Tapping a project opens it in its editor (whose back asks for the project's name, then goes to its review).
    @Test
    fun projectRowOpensItsEditor() {
        var id = 0L
        val (home, list) = openProjects { id = Shop.makeSinglePrint(2) }
        click(firstRow(list))
        awaitEditorOf(home, id)
    }

    // The options sheet's edit opens the project in its editor too.
    @Test
    fun optionsEditOpensTheEditor() {
        var id = 0L
        val (home, list) = openProjects { id = Shop.makeSinglePrint(2) }
        clickRow(options(home, list), "Edit")
        awaitEditorOf(home, id)
    }

    // A print in the cart, uploaded, is deleted from the options sheet: gone from the list, the database and the
    // backend (delete_single_print_project).
    @Test
    fun deleteRemovesTheProjectHereAndOnTheBackend() {
        lateinit var print: SinglePrint
        val (home, list) = openProjects { print = CartProducts.photoPrintInCart(1) }
        val externalId = (CartProducts.awaitUploaded(print) as SinglePrint).externalId!!
        assertNotNull(TestServer.backend.projectContent(externalId))

        clickRow(options(home, list), "Delete")
        click(ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton))
        awaitTrue("the project gone from the list") { list.adapter!!.itemCount == 0 && list.isShown }
        assertNull(GlobalContext.get().get<LocalProductsRepository>().getProductByIdAndType(print.id!!, ProductType.SINGLE_PRINT))
        assertNull(TestServer.backend.projectContent(externalId))
    }
}
