/*
 * Holds five int arrays that turn enum constants into small case numbers by ordinal: three over
 * the one-sheet zoom presenter's Mode, one over SelectedItem.ItemType and one over
 * SinglePrintEditorEditMode. Each array is sized from values().length, so every ordinal of its
 * enum is a valid index. A single static initializer fills them all once, when the class is first
 * initialized. The three Mode arrays cover different subsets of constants, so the same constant
 * can read a different number, or 0, depending on which array is read.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom;

import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorEditMode;
import com.galtedor.ui.widget.review.SelectedItem;

/**
 * Ordinal lookup tables for switches in the one-sheet zoom mode of the single print editor.
 */
public final class OneSheetZoomSwitchMap {
    /**
     * Only STICKER_SELECTED (1) and TEXT_STICKER_SELECTED (2) are set here; every other Mode
     * ordinal keeps Java's default int value 0.
     */
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode = new int[EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.values().length];
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$;
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$;
    public static final int[] $SwitchMap$com$galtedor$ui$widget$review$SelectedItem$ItemType;
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorEditMode;

    static {
        // The constant references are kept in locals so the later arrays write the same ordinals
        // without looking them up again.
        EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode stickerSelectedMode = EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.STICKER_SELECTED;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode[stickerSelectedMode.ordinal()] = 1;
        EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode textStickerSelectedMode = EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.TEXT_STICKER_SELECTED;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode[textStickerSelectedMode.ordinal()] = 2;
        // Covers just TEXT_STICKER_SELECTED, stored as 1; for example STICKER_SELECTED reads 1 in
        // the first Mode array but 0 here.
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$ = new int[EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.values().length];
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$[textStickerSelectedMode.ordinal()] = 1;
        // Widest Mode table: NONE through DESIGN_BOTTOM_ACTION get 1 to 6 in the order written, so
        // STICKER_SELECTED, which is 1 in the first Mode array, becomes 2 here.
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$ = new int[EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.values().length];
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$[EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.NONE.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$[stickerSelectedMode.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$[textStickerSelectedMode.ordinal()] = 3;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$[EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.TEXT_STICKER_EDITING.ordinal()] = 4;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$[EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.CHOOSE_STICKER.ordinal()] = 5;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$onesheetzoom$EditorOneSheetZoomModeSinglePrintFragmentPresenter$Mode$$[EditorOneSheetZoomModeSinglePrintFragmentPresenter.Mode.DESIGN_BOTTOM_ACTION.ordinal()] = 6;
        // PHOTO, STICKER and TEXT_STICKER map to 1, 2 and 3; any other ItemType stays 0.
        $SwitchMap$com$galtedor$ui$widget$review$SelectedItem$ItemType = new int[SelectedItem.ItemType.values().length];
        $SwitchMap$com$galtedor$ui$widget$review$SelectedItem$ItemType[SelectedItem.ItemType.PHOTO.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$widget$review$SelectedItem$ItemType[SelectedItem.ItemType.STICKER.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$widget$review$SelectedItem$ItemType[SelectedItem.ItemType.TEXT_STICKER.ordinal()] = 3;
        // Numbers follow the assignment order, not the enum's ordinal order: UNDO_REDO is 1 and
        // EDITING is 4 regardless of where they sit in SinglePrintEditorEditMode.
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorEditMode = new int[SinglePrintEditorEditMode.values().length];
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorEditMode[SinglePrintEditorEditMode.UNDO_REDO.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorEditMode[SinglePrintEditorEditMode.NONE.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorEditMode[SinglePrintEditorEditMode.FINISHING.ordinal()] = 3;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorEditMode[SinglePrintEditorEditMode.EDITING.ordinal()] = 4;
    }
}
