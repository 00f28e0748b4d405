/*
 * Maps each toolbar action to a drawable resource id; @DrawableRes lets lint reject non-drawable
 * ids when entries are added or changed.
 */
package unnamed

import com.tool.doodle.R
import androidx.annotation.DrawableRes

enum class ToolbarIcon(@param:DrawableRes val drawableRes: Int) {
    REVOKE_V3(R.drawable.ic_revocation_v3),
    RESUME_V3(R.drawable.ic_resume_v3),
    FILE(R.drawable.icon_file_download_2),
    SAVE(R.drawable.ic_save),
    SHARE(R.drawable.ic_share),
    ADD_PAGE(R.drawable.icon_add),
    NEXT_PAGE(R.drawable.ic_next_page),
    PRE_PAGE(R.drawable.ic_pre_page),
    NAV_DRAWER_V2(R.drawable.ic_nav_drawer_v2),
    PAGE_SETTING(R.drawable.ic_page_setting),
    OVERLAY_TOGGLE(R.drawable.ic_overlay_toggle),
    CLEAR_TEXT_FIELD(R.drawable.ic_clear_text_field),
}
