package theme

import androidx.compose.ui.unit.sp

/**
 * Sizes and line heights pair by suffix, e.g. body text is 16sp on 22sp lines.
 */
object TypographyDimens {

    val TEXT_SIZE_TITLE_1 = 34.sp
    val TEXT_SIZE_TITLE_2 = 28.sp
    val TEXT_SIZE_TITLE_3 = 22.sp
    val TEXT_SIZE_BODY = 16.sp
    val TEXT_SIZE_CAPTION = 14.sp
    val TEXT_SIZE_DETAIL = 12.sp

    val TEXT_LINE_HEIGHT_TITLE_1 = 41.sp
    val TEXT_LINE_HEIGHT_TITLE_2 = 34.sp
    val TEXT_LINE_HEIGHT_TITLE_3 = 28.sp
    val TEXT_LINE_HEIGHT_BODY = 22.sp
    val TEXT_LINE_HEIGHT_CAPTION = 18.sp
    val TEXT_LINE_HEIGHT_DETAIL = 16.sp
}
