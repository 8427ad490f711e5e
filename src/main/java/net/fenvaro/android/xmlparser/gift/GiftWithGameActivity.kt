/*
 * Builds the recommend screen once, in onCreate. The back button finishes the activity. The game
 * entry reports its source as "gift" and calls intentToGame when tapped. One row is inflated for
 * each entry that GiftUtils.gifts returns; it shows the entry's name and passes its link to
 * AppDataHelper.openGift. The empty view shows only when there are no entries.
 */
package net.fenvaro.android.xmlparser.gift

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import appdata.AppDataHelper
import com.fenvaro.promotiongame.widget.view.GameNavigationItemView
import collage.photocollage.editor.collagemaker.R
import gift.GiftUtils

/**
 * The recommend screen: the game center, and the promoted apps that are not installed yet, each
 * opening its store page.
 */
class GiftWithGameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_with_game)
        findViewById<View>(R.id.gift_back).setOnClickListener { finish() }
        val games = findViewById<GameNavigationItemView>(R.id.gift_games)
        games.setEventFrom("gift")
        games.setOnClickListener { games.intentToGame(this) }
        val list = findViewById<LinearLayout>(R.id.gift_list)
        val gifts = GiftUtils.gifts(this)
        findViewById<View>(R.id.gift_empty).visibility = if (gifts.isEmpty()) View.VISIBLE else View.GONE
        for (gift in gifts) {
            // The list is passed as parent but the row is not attached yet (false), so the row
            // gets LinearLayout params and addView below attaches it exactly once.
            val row = layoutInflater.inflate(R.layout.item_gift_app, list, false) as TextView
            row.text = gift.name
            row.setOnClickListener { AppDataHelper.openGift(this, gift.link) }
            list.addView(row)
        }
    }
}
