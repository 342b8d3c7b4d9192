package no.fenrivex.fashion.usecase.styles

import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.FashionItemUi
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.fashion.model.ui.Styles
import no.fenrivex.fashion.usecase.fashion.FashionUseCase

/** The style collections of a level's hero sections: which there are, which one is shown, and each one's page. */
interface StylesUseCase {
    fun getHeroEntries(data: FashionDataUi.Success): List<FashionItemUi>

    fun withUpdatedStylePageIndex(data: FashionDataUi.Success, pageIndex: Int): FashionDataUi.Success

    /** The style at the hero entry of this index, fetched by its link's params; null when there is none or the fetch fails. */
    suspend fun getStyleAtIndex(data: FashionDataUi.Success, index: Int): FashionContentUi?
}

internal class StylesUseCaseImpl(private val fashionUseCase: FashionUseCase) : StylesUseCase {

    override fun getHeroEntries(data: FashionDataUi.Success): List<FashionItemUi> =
        data.collection.sections.filterIsInstance<SectionUi.Hero>().flatMap(SectionUi.Hero::collections)

    override fun withUpdatedStylePageIndex(data: FashionDataUi.Success, pageIndex: Int): FashionDataUi.Success =
        data.copy(styles = (data.styles ?: Styles(heroEntries = getHeroEntries(data))).copy(pageIndex = pageIndex))

    override suspend fun getStyleAtIndex(data: FashionDataUi.Success, index: Int): FashionContentUi? {
        val params = getHeroEntries(data).getOrNull(index)?.link?.params ?: return null
        return (fashionUseCase.getFashion(params) as? FashionDataUi.Success)?.collection
    }
}
