package com.galtedor.ui.screens.home.product.create

import android.Manifest
import android.app.Activity
import android.content.ComponentCallbacks
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.clickRow
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.product.autofill.ProductPreWorkCreationFragment
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragment
import com.galtedor.ui.screens.home.product.create.photos.browse.BrowsePhotosFragment
import com.galtedor.ui.screens.home.product.create.photos.pick.PickPhotosFragment
import com.galtedor.ui.screens.home.product.create.selectsize.SelectProductSizeFragment
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragment
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragmentArgs
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.EditorAllSheetsZoomModeAlbumFragment
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentArgs
import com.galtedor.ui.screens.home.product.create.wallart.SelectWallArtCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.koin.android.ext.android.getKoin

// Product description, choose a size, pick photos, the device gallery, autofill: from home's album
// card to the photos picked from the gallery, through the pre-work screen's autofill to the album editor.
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductCreationFlowTest {

    @Before
    fun galleryWithPhotos() {
        TestMediaStore.install(PHOTOS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @Test
    fun albumCardLeadsThroughSizeAndGalleryPhotosToTheAutofilledEditor() {
        // An album takes at least 20 photos; Next stays disabled below that.
        TestMediaStore.install(ALBUM_PHOTOS)
        val home = reachHome()
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardCreate)

        val description = awaitFragment<ProductDescriptionFragment>(home)
        awaitTrue("the album's price") { texts(description.requireView()).any { it.contains("7.750") } }
        // The album's pictures fill the top of the screen (a pager with no height never loads one).
        val pictures = description.requireView().findViewById<ViewPager>(R.id.productViewPager)
        awaitTrue("the album's first picture") { pictures.height > 0 && (pictures.getChildAt(0) as? ImageView)?.drawable != null }
        click(description.requireView(), R.id.next)

        // The backend's two album sizes, priced in the country's currency.
        val sizes = awaitFragment<SelectProductSizeFragment>(home).requireView().findViewById<RecyclerView>(R.id.content_recycler_view)
        awaitTrue("both sizes with their prices") {
            texts(sizes).containsAll(listOf("Landscape 30x20", "Square 20x20")) && texts(sizes).any { it.contains("10.850") }
        }
        clickRow(sizes, "Square 20x20")

        pickGalleryPhotos(home, ALBUM_PHOTOS)
        autofill(awaitFragment(home))

        // The album is saved with the chosen photos placed on its pages, and the editor shows its spreads.
        val editor = awaitFragment<AlbumEditorFragment>(home)
        val album = koin().get<LocalProductsRepository>().getAlbumById(AlbumEditorFragmentArgs.fromBundle(editor.requireArguments()).albumId)!!
        assertEquals(ALBUM_PHOTOS, album.photos.size)
        assertEquals(ALBUM_PHOTOS, album.pages.flatMap { page -> page.photoMetadatas.map { it.photo } }.toSet().size)
        click(editor.requireView(), R.id.thirdLevelZoomButton)
        val spreads = awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView().findViewById<RecyclerView>(R.id.sheetsRecyclerView)
        awaitTrue("the album's spreads") { spreads.adapter!!.itemCount > 1 }
    }

    // For photo prints: a print of each chosen photo, in the single-print editor.
    @Test
    fun printsCardLeadsToTheEditorWithAPrintOfEachPhoto() {
        val home = reachHome()
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardEdit)
        click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
        chooseSize(home, "10x15")
        pickGalleryPhotos(home)
        assertEquals(PHOTOS, editedPrint(home).pages.size)
    }

    // Wall art: a category's row leads through its description and sizes to the editor with a print.
    @Test
    fun wallArtCategoryLeadsToTheEditor() {
        val home = reachHome()
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardGift)
        clickRow(awaitFragment<SelectWallArtCategoryFragment>(home).requireView().findViewById(R.id.list_recycler_view), "Poster")
        click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
        chooseSize(home, "30x40")
        pickGalleryPhotos(home)
        val print = editedPrint(home)
        assertEquals(ProductSubType.SinglePrint.Poster, print.singlePrintType)
        assertTrue(print.pages.isNotEmpty())
    }

    private fun chooseSize(home: Activity, name: String) =
        clickRow(awaitFragment<SelectProductSizeFragment>(home).requireView().findViewById(R.id.content_recycler_view), name)

    companion object {
        const val PHOTOS = 6
        const val ALBUM_PHOTOS = 20

        fun koin() = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()

        /** The print that the single-print editor, once it opens, edits. */
        fun editedPrint(home: Activity): SinglePrint {
            val editor = awaitFragment<SinglePrintEditorFragment>(home)
            return koin().get<LocalProductsRepository>().getSinglePrintById(SinglePrintEditorFragmentArgs.fromBundle(editor.requireArguments()).singlePrintId)!!
        }

        /** On the pre-work screen: answers its autofill question with its Autofill button (beside Cancel), once the photos are in. */
        fun autofill(preWork: ProductPreWorkCreationFragment) {
            val confirm = preWork.requireView().findViewById<View>(R.id.confirmButton)
            awaitTrue("the autofill question") { confirm.isShown }
            assertEquals(listOf("Autofill"), texts(confirm))
            assertEquals(listOf("Cancel"), texts(preWork.requireView().findViewById(R.id.cancelButton)))
            click(confirm)
        }

        /** Picks the gallery's photos and goes on to the pre-work screen, which gets them ready. */
        fun pickGalleryPhotos(home: Activity, count: Int = PHOTOS) {
            val pick = awaitFragment<PickPhotosFragment>(home)
            selectGalleryFolder(home, count)
            awaitTrue("$count photos selected") { texts(pick.requireView()).any { it.contains("$count") && it.contains("photo", true) } }
            click(pick.requireView().findViewById(R.id.gallery), R.id.nextButton)
        }

        /** On the pick-photos screen's Gallery tab: opens the camera folder and selects all its photos. */
        fun selectGalleryFolder(home: Activity, count: Int = PHOTOS) {
            clickRow(awaitFragment<BrowsePhotosFragment>(home).requireView().findViewById(R.id.list), TestMediaStore.BUCKET_NAME)
            val photos = fragments(home).filterIsInstance<BrowsePhotosFragment>().last().requireView().findViewById<RecyclerView>(R.id.list)
            lateinit var selectAll: View
            awaitTrue("the folder's photos") { photos.findViewById<View>(R.id.sectionSelect)?.also { selectAll = it } != null }
            click(selectAll)
            assertEquals(count, photos.adapter!!.itemCount - 1)
        }
    }
}
