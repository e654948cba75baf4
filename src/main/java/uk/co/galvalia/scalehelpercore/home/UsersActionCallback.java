/*
 * Actions the users screen passes to its host: add a user, delete one, or go back.
 */
package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.User;

public interface UsersActionCallback {
	void onNew();
	void onDelete(User user);
	void onBack();
}
