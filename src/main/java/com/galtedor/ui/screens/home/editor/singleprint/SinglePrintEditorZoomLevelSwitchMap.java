/*
 * Builds two int arrays, indexed by SinglePrintEditorZoomLevel ordinal, that turn ONE_PAGE into 1
 * and MULTIPLE_PAGES into 2. The static initializer fills both once, when the class is first
 * initialized, and the two arrays end up with identical contents.
 */
package com.galtedor.ui.screens.home.editor.singleprint;

/**
 * Ordinal lookup tables for switches over {@link SinglePrintEditorZoomLevel}.
 */
public final class SinglePrintEditorZoomLevelSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorZoomLevel = new int[SinglePrintEditorZoomLevel.values().length];
    /**
     * Final without an initializer, so the static block below must assign it exactly once; it gets
     * the same two entries as the array above.
     */
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorZoomLevel$;

    static {
        SinglePrintEditorZoomLevel onePageLevel = SinglePrintEditorZoomLevel.ONE_PAGE;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorZoomLevel[onePageLevel.ordinal()] = 1;
        SinglePrintEditorZoomLevel multiplePagesLevel = SinglePrintEditorZoomLevel.MULTIPLE_PAGES;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorZoomLevel[multiplePagesLevel.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorZoomLevel$ = new int[SinglePrintEditorZoomLevel.values().length];
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorZoomLevel$[onePageLevel.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$editor$singleprint$SinglePrintEditorZoomLevel$[multiplePagesLevel.ordinal()] = 2;
    }
}
