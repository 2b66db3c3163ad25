/*
 * Implements ProductSettingsProvider by building a new filter, default or empty-settings object on
 * every call, so callers never share an instance. The layout filters are returned as
 * LayoutPredicate, which requires each of them to be a LayoutPredicate subtype, while the
 * string-based filters keep their concrete return types.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.Callback
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.ColorPredicate
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.LayoutPredicate
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository.ProductSettingsProvider

class SettingsSpecificationFactory : ProductSettingsProvider {

    override fun byName(name: String): TitleFilter {
        return TitleFilter(name)
    }

    override fun byId(id: String): CodeFilter {
        return CodeFilter(id)
    }

    override fun landscapeLayouts(): LayoutPredicate {
        return LandscapeLayoutFilter()
    }

    /**
     * Both ids are passed through unchanged and compared with a layout's sizeId and coverId; for
     * example, coverLayout(43, DefaultLayouts.SILVER_ID) selects only "Cover Layout 3 Silver".
     */
    override fun coverLayout(sizeId: Long, coverId: Long): LayoutPredicate {
        return CoverLayoutFilter(sizeId, coverId)
    }

    override fun emptySettings(): Callback {
        return EmptySettingsRepository()
    }

    override fun defaultSettingName(): DefaultSettingName {
        return DefaultSettingName()
    }

    override fun allColors(): ColorPredicate {
        return AcceptAllColors()
    }

    override fun byCurrencyCode(currencyCode: String): CurrencyCodeFilter {
        return CurrencyCodeFilter(currencyCode)
    }

    override fun allLayouts(): LayoutPredicate {
        return AcceptAllLayoutFilter()
    }

    override fun squareLayouts(): LayoutPredicate {
        return SquareLayoutFilter()
    }

}
