/*
 * Builds the about screen's content as four cards. The first shows the app name, launcher icon and
 * version, and tapping it opens the crowdfunding page in a browser. The second names the new
 * author and links to their web page. The third lists two earlier authors with no tap action. The
 * last has a people icon and opens the same crowdfunding page as the title card. The base activity
 * asks for this list and for the toolbar title through the two overrides, so no other setup is
 * needed here.
 */
package hu.norraria.bosszu

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.danielstone.materialaboutlibrary.MaterialAboutActivity
import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem
import com.danielstone.materialaboutlibrary.items.MaterialAboutItemOnClickAction
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard
import com.danielstone.materialaboutlibrary.model.MaterialAboutList

/**
 * The base activity renders the list returned below, so changing the screen means editing this
 * builder chain and the string resources it names.
 */
class AboutActivity : MaterialAboutActivity() {
    /**
     * Cards appear in the order they are added to the builder, and items within a card appear in
     * their addItem order. The context argument is not used, because the strings and drawables are
     * passed as resource ids.
     */
    override fun getMaterialAboutList(context: Context): MaterialAboutList {
        return MaterialAboutList.Builder()
            .addCard(
                MaterialAboutCard.Builder().addItem(
                    MaterialAboutTitleItem.Builder().text(R.string.app_name).icon(
                        R.mipmap.ic_launcher
                    ).desc(BuildConfig.VERSION_NAME).setOnClickAction(object : MaterialAboutItemOnClickAction {
                        // Each tap creates a fresh ACTION_VIEW intent, so the system picks
                        // whichever app handles web links.
                        override fun onClick() {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://crowdfunding.example/projects/adventure/")))
                        }
                    }).build()
                ).build()
            )
            .addCard(
                MaterialAboutCard.Builder()
                    .title(R.string.about_new_header)
                    .addItem(
                        MaterialAboutActionItem.Builder()
                            .text(R.string.about_new_author)
                            .subText(R.string.about_new_author_role)
                            .showIcon(false)
                            .setOnClickAction(object : MaterialAboutItemOnClickAction {
                                // This is the only author item with a click action; the earlier
                                // authors' items below have no handler.
                                override fun onClick() {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://author.example/")))
                                }
                            })
                            .build()
                    )
                    .build()
            )
            .addCard(
                MaterialAboutCard.Builder()
                    .title(R.string.about_old_header)
                    .addItem(
                        MaterialAboutActionItem.Builder()
                            .text(R.string.about_old_author1)
                            .subText(R.string.about_old_author1_role)
                            .showIcon(false)
                            .build()
                    )
                    .addItem(
                        MaterialAboutActionItem.Builder()
                            .text(R.string.about_old_author2)
                            .subText(R.string.about_old_author2_role)
                            .showIcon(false)
                            .build()
                    )
                    .build()
            )
            .addCard(
                MaterialAboutCard.Builder()
                    .addItem(
                        MaterialAboutActionItem.Builder()
                            .text(R.string.about_indiegogo)
                            .icon(R.drawable.ic_people)
                            .subText(R.string.about_indiegogo2)
                            .setOnClickAction(object : MaterialAboutItemOnClickAction {
                                // Opens the same address as the title card, so both entries must
                                // be edited together if the page moves.
                                override fun onClick() {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://crowdfunding.example/projects/adventure/")))
                                }
                            })
                            .build()
                    )
                    .build()
            )
            .build()
    }

    /**
     * Supplies the activity's title from a string resource rather than the app name.
     */
    override fun getActivityTitle(): CharSequence? {
        return getString(R.string.app_about)
    }
}
