/*
 * Applies each observed conversation value to a chat fragment. A null value clears the fragment's
 * stored conversation and changes nothing else. Otherwise it compares the block state with the
 * previous conversation and stores the new one. It then refreshes in turn the report panel, the
 * game status panel, the blocked notice and the block menu, and reloads the conversation when the
 * block state changed. The blocked notice reads the report panel's reportSent flag, so the report
 * panel has to be refreshed before it.
 */
package app.chat.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.databinding.DialogBinding;
import app.model.ReportReason;
import app.model.ChallengeStatus;
import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.model.GameStatus;
import dalvinex.anonymous.chat.db.model.Report;

public final class ConversationObserver implements Observer {
    public final ChatScrollFragment fragment;

    public ConversationObserver(ChatScrollFragment chatScrollFragment) {
        this.fragment = chatScrollFragment;
    }

    @Override
    public final void onChanged(Object o) {
        ChatScrollFragment fragment = this.fragment;
        ConversationModel model = (ConversationModel) o;
        if (model == null) {
            fragment.conversation = null;
        } else {
            ConversationModel previous = fragment.conversation;
            boolean blockChanged;
            // A first conversation with no previous one counts as a block change, as does a flip
            // of isBlocked; the adapter learns of it through its blockStateChanged flag.
            if (previous != null && previous.isBlocked() == model.isBlocked()) {
                blockChanged = false;
            } else {
                fragment.messageAdapter.blockStateChanged = true;
                blockChanged = true;
            }
            // Stored before the panels are refreshed, because the game panel and the block checks
            // below read fragment.conversation rather than the local model.
            fragment.conversation = model;
            ReportFragment reportFragment = fragment.reportPanelFragment;
            if (reportFragment != null) {
                Report report = model.getReport();
                try {
                    // Report views are only touched when reportView exists and getContext() is non-null.
                    // Otherwise hasReport keeps its previous value.
                    if (reportFragment.rootContainer != null && reportFragment.getContext() != null) {
                        if (report == null) {
                            reportFragment.rootContainer.setVisibility(View.GONE);
                            // reportSent mirrors whether the conversation has a report; the
                            // blocked notice below hides while it is true.
                            reportFragment.reportSent = false;
                        } else {
                            reportFragment.rootContainer.setVisibility(View.VISIBLE);
                            reportFragment.reportSent = true;
                            // A pending report filed by this user shows its message and actions
                            if (report.getStatus() == ChallengeStatus.pending && !TextUtils.isEmpty(report.getReporter())
                                    && report.getReporter().equals(reportFragment.target)) {
                                reportFragment.challengeContainer.setVisibility(View.VISIBLE);
                                reportFragment.challengeButtonPanel.setVisibility(View.VISIBLE);
                                reportFragment.panelText.setVisibility(View.GONE);
                                reportFragment.messageText.setText(report.getMessage());
                                ReportReason reason;
                                try {
                                    // valueOf throws for a null type or one that names no
                                    // ReportReason; the error is logged and the reason left null,
                                    // so the challenge buttons stay visible.
                                    reason = ReportReason.valueOf(report.getType());
                                } catch (Throwable e) {
                                    AppUtils.logError("Unsupported report type", e);
                                    reason = null;
                                }
                                // For this reason the challenge buttons are hidden while the
                                // report message stays shown.
                                if (reason == ReportReason.report_annoying) {
                                    reportFragment.challengeButtonPanel.setVisibility(View.GONE);
                                }
                            } else {
                                reportFragment.challengeContainer.setVisibility(View.GONE);
                                reportFragment.panelText.setVisibility(View.VISIBLE);
                                // A report with an empty message falls back to a fixed text
                                // followed by the report's toString().
                                reportFragment.panelText.setText(!TextUtils.isEmpty(report.getMessage()) ? report.getMessage()
                                        : "Temp message with report status until server return real messages.\n"
                                        + report.toString());
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A failure while updating the report views is logged, so the game panel and
                    // block state below still update.
                    AppUtils.logException(e);
                }
            }
            GamePanelFragment gameStatusFragment = fragment.gameFragment;
            if (gameStatusFragment != null) {
                GameStatus game = fragment.conversation.getGame();
                // setStatus receives the game even when it is null; visibility is decided
                // separately below.
                gameStatusFragment.setStatus(game);
                // The panel shows only for a non-null, active game.
                if (game == null || !game.getActive()) {
                    gameStatusFragment.binding.getRoot().setVisibility(View.GONE);
                } else {
                    gameStatusFragment.binding.getRoot().setVisibility(View.VISIBLE);
                    DialogBinding binding = gameStatusFragment.binding;
                    binding.messageText.setText(game.getMessage());
                    TextView playButton = gameStatusFragment.binding.playButton;
                    String button = game.getButton();
                    // A null button label falls back to the play string.
                    playButton.setText(button == null ? gameStatusFragment.getString(R.string.play) : button);
                }
            }
            if (fragment.conversation.isBlocked()) {
                // While blocked, the notice shows unless the report panel exists and a report was
                // sent.
                if (reportFragment == null || !reportFragment.reportSent) {
                    fragment.blockedMessage.setVisibility(View.VISIBLE);
                } else {
                    fragment.blockedMessage.setVisibility(View.GONE);
                }
            } else {
                if (blockChanged) {
                    // Runs for a change to unblocked, including a first conversation that is not
                    // blocked.
                    fragment.messageAdapter.setBlocked(false);
                }
                fragment.blockedMessage.setVisibility(View.GONE);
            }
            fragment.updateBlockMenu();
            // The messages are loaded (and kept) according to the block state, so a conversation
            // that arrives, or whose block state changes, is loaded again.
            if (blockChanged) {
                fragment.reloadConversation();
            }
        }
    }
}
