package adapter;

import dalvinex.anonymous.chat.db.User;

/**
* A callback can be used to monitor actions performed on any of the users in the list.
*/
public interface UserActionListener {

	/**
	 * Called when a user is selected.
	 *
	 * @param user the selected user
	 */
	void onUserSelected(User user);

	/**
	 * Called when a user action is performed.
	 *
	 * @param action the action identifier
	 * @param user the user the action was performed on
	 */
	default void onAction(UserAction action, User user) {
	}

	/**
	 * Actions passed to onAction. Implementers that ignore actions need only override
	 * onUserSelected.
	 */
	enum UserAction {
		UNFRIEND,
		IMAGE,
		GAME
	}
}
