/*
 * Holds fixed text sizes and matching line heights, in sp, for six text styles from title 1 down
 * to detail.
 */
package theme

import androidx.compose.ui.unit.sp

object TypographyDimens {

    val TEXT_SIZE_TITLE_1_XSAIIZE = 34.sp
    val TEXT_SIZE_TITLE_2_XSAIIZE = 28.sp
    val TEXT_SIZE_TITLE_3_XSAIIZE = 22.sp
    val TEXT_SIZE_BODY_XSAIIZE = 16.sp
    val TEXT_SIZE_CAPTION_XSAIIZE = 14.sp
    val TEXT_SIZE_DETAIL_XSAIIZE = 12.sp

    /**
     * Each line height pairs with the size of the same name; for example, title 1 is 34 sp text on
     * a 41 sp line.
     */
    val TEXT_LINE_HEIGHT_TITLE_1_XSAIIZE = 41.sp
    val TEXT_LINE_HEIGHT_TITLE_2_XSAIIZE = 34.sp
    val TEXT_LINE_HEIGHT_TITLE_3_XSAIIZE = 28.sp
    val TEXT_LINE_HEIGHT_BODY_XSAIIZE = 22.sp
    val TEXT_LINE_HEIGHT_CAPTION_XSAIIZE = 18.sp
    val TEXT_LINE_HEIGHT_DETAIL_XSAIIZE = 16.sp
}
