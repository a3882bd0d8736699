package dalvinex.anonymous.chat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.chat.ui2.GameFragment
import app.ui.GameTitleObserver
import app.viewmodel.QuestionViewModel
import dalvinex.anonymous.chat.R

/**
 * Shows one game, or the settings the server sends in the same question form, in a GameFragment.
 * What is loaded comes from the extras: a settings name (from settings.php), or else a game
 * (from game.php) with the target user, game id, last game id and room id that are given.
 * The title is the game's name.
 */
class GameActivity : AppCompatActivity() {

    lateinit var viewModel: QuestionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)

        val target = intent.getStringExtra(EXTRA_TARGET)
        // Shared with GameFragment. Only the first load asks the server, so neither the
        // fragment's own load nor a recreation loads again.
        viewModel = ViewModelProvider(this).get(QuestionViewModel::class.java)
        viewModel.load(target, intent.getStringExtra(EXTRA_SETTINGS), intExtra(EXTRA_GAME_ID),
            intExtra(EXTRA_LAST_GAME_ID), intExtra(EXTRA_ROOM_ID))
        viewModel.currentGame.observe(this, GameTitleObserver(this))

        if (savedInstanceState == null) {
            val fragment = GameFragment()
            val arguments = Bundle()
            arguments.putString("target", target)
            fragment.arguments = arguments
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, "game")
                .commit()
        }
    }

    /** An absent int extra is null, so it is left out of the request. */
    private fun intExtra(name: String): Int? =
        if (intent.hasExtra(name)) intent.getIntExtra(name, 0) else null

    companion object {
        /** The user the game is played with (String). */
        const val EXTRA_TARGET = "target"

        /** The settings to show instead of a game (String): "account", "browse", "message", "ShareRoom", "InviteRoom" ... */
        const val EXTRA_SETTINGS = "settings"

        /** The game to play (int). */
        const val EXTRA_GAME_ID = "gameId"

        /** The game last played with the target user (int). */
        const val EXTRA_LAST_GAME_ID = "lastGameId"

        /** The chat room the game or settings belong to (int). */
        const val EXTRA_ROOM_ID = "extra_room_id"

        /** The companion as a static field, for Java callers that name it so. */
        @JvmField
        val launcher: Companion = this

        /**
         * The intent for the game screen. Null arguments are left out.
         */
        fun createIntent(context: Context?, target: String?, settings: String?, gameId: Int?, roomId: Int?): Intent {
            val intent = Intent(context, GameActivity::class.java)
            if (target != null) intent.putExtra(EXTRA_TARGET, target)
            if (settings != null) intent.putExtra(EXTRA_SETTINGS, settings)
            if (gameId != null) intent.putExtra(EXTRA_GAME_ID, gameId)
            if (roomId != null) intent.putExtra(EXTRA_ROOM_ID, roomId)
            return intent
        }

        fun newIntent(context: Context?, target: String?, settings: String?, gameId: Int?, roomId: Int?): Intent =
            createIntent(context, target, settings, gameId, roomId)
    }
}
