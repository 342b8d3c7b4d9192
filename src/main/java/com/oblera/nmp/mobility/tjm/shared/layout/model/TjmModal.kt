package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One item of a transaction journey layout (a sheet, a sales-process step), read from the
 * journey's services by its "component" name; a component this app doesn't know is [Unknown] and shows nothing.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "component", defaultImpl = TjmItemModel.Unknown::class)
@JsonSubTypes(
    JsonSubTypes.Type(TjmItemModel.TjmSection::class, name = "section"),
    JsonSubTypes.Type(TjmItemModel.TjmList::class, name = "list"),
    JsonSubTypes.Type(TjmItemModel.Button::class, name = "button"),
    JsonSubTypes.Type(TjmItemModel.ExpandableBox::class, name = "expandable-box"),
    JsonSubTypes.Type(TjmItemModel.PricingInfo::class, name = "pricing-info"),
    JsonSubTypes.Type(TjmItemModel.ExpandableSection::class, name = "expandable-section"),
    JsonSubTypes.Type(TjmItemModel.SelectableOptions::class, name = "selectable-options"),
    JsonSubTypes.Type(TjmItemModel.Image::class, name = "image"),
)
sealed class TjmItemModel {
    /** Paragraphs, then items; optionally bordered and coloured. */
    data class TjmSection(
        val paragraphs: List<TjmParagraphModel>? = null,
        val items: List<TjmItemModel>? = null,
        val bordered: Boolean? = null,
        val borderColor: BorderColor? = null,
        val backgroundColor: BackgroundColor? = null,
    ) : TjmItemModel()

    data class TjmList(val items: List<String> = emptyList()) : TjmItemModel()

    /** A button: its text and look; [url] is where the journey goes on, [externalUrl] a page outside the app. */
    data class Button(
        val text: String = "",
        val type: Type = Type.Primary,
        val url: String? = null,
        val externalUrl: String? = null,
    ) : TjmItemModel() {
        enum class Type { Primary, Secondary, Link }
    }

    /** A box with a title whose paragraphs fold out. */
    data class ExpandableBox(
        val title: String = "",
        val paragraphs: List<TjmParagraphModel> = emptyList(),
        val expanded: Boolean = false,
    ) : TjmItemModel()

    /** A price breakdown: its lines and their total, with paragraphs below. */
    data class PricingInfo(
        val lines: List<PriceLine> = emptyList(),
        val total: PriceLine? = null,
        val paragraphs: List<TjmParagraphModel> = emptyList(),
    ) : TjmItemModel() {
        data class PriceLine(val label: String = "", val value: String = "")
    }

    data class ExpandableSection(
        val title: String = "",
        val expanded: Boolean = false,
        val content: TjmSection = TjmSection(),
    ) : TjmItemModel()

    /** Options of which one is chosen; the chosen one's section shows below, the default one while none is. */
    data class SelectableOptions(
        val options: List<SelectableOptionItem> = emptyList(),
        val defaultSection: TjmSection? = null,
        val borderColor: BorderColor? = null,
        val backgroundColor: BackgroundColor? = null,
    ) : TjmItemModel()

    data class SelectableOptionItem(
        val id: String = "",
        val selected: Boolean = false,
        val section: TjmSection = TjmSection(),
        val selectedSection: TjmSection = TjmSection(),
    )

    data class Image(val url: String = "", val description: String? = null) : TjmItemModel()

    data object Unknown : TjmItemModel()

    enum class BorderColor { Default, PrimarySubtle }

    enum class BackgroundColor { Default, InfoSubtle }
}

/** A transaction journey sheet (the contract's): its content. */
data class TjmModal(val content: TjmItemModel.TjmSection)

/** A paragraph: its header and subheader, its text (with a link part) and a list. */
data class TjmParagraphModel(
    val header: TjmParagraphHeaderModel? = null,
    val subHeader: TjmParagraphHeaderModel? = null,
    val body: TjmClickableTextModel? = null,
    val list: TjmItemModel.TjmList? = null,
)

/** A text whose [clickableText] part follows it and opens [url]. */
data class TjmClickableTextModel(
    val text: String = "",
    val clickableText: String? = null,
    val url: String? = null,
    val color: TjmTextColor? = null,
    val type: TextType? = null,
) {
    enum class TjmTextColor { Text, TextSubtle, Unknown }

    enum class TextType { Body, BodyStrong, Detail, DetailStrong, Caption, CaptionStrong, Unknown }
}
