/*
 * Editor state for albums, starting at page 1 in NONE mode at ONE_PAGE zoom. Layouts sit in an
 * observable property whose setter forwards each non-null list to a BehaviorSubject. Subscribers
 * to layoutsObservable therefore get the latest list at once. The page count waits on those
 * layouts.
 */
package com.galtedor.ui.screens.home.editor.album

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.getPagesCount
import com.galtedor.domain.model.layout.Layout
import com.galtedor.ui.screens.home.editor.EditorViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlin.properties.Delegates

class AlbumEditorViewModel:
        EditorViewModel<Album, AlbumZoomLevel, AlbumEditorMode>(
                startPage = 1,
                startMode = AlbumEditorMode.NONE,
                startZoomLevel = AlbumZoomLevel.ONE_PAGE
        ) {

    /**
     * Setting null emits nothing, so subscribers keep the last non-null list.
     */
    var layouts: List<Layout>? by Delegates.observable<List<Layout>?>(null) {
        _, _, newValue ->
        if (newValue != null) layoutsSubject.onNext(newValue)
    }

    var firstLoad = true

    private val layoutsSubject = BehaviorSubject.create<List<Layout>>()
    val layoutsObservable: Observable<List<Layout>> = layoutsSubject

    /**
     * The count stays null until layouts are set, and the system auto-inserted cover is left out.
     */
    override fun pages(product: Album): Int? =
            layouts?.let { product.getPagesCount(it, includeCover = false) }
}
