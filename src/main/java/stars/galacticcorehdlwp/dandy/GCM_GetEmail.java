package stars.galacticcorehdlwp.dandy;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

public class GCM_GetEmail {
	/** The first device account whose name is an e-mail address, or null when there is none. */
	public static String getEmail(Context context) {
		// Accounts whose names are not e-mail addresses are skipped, and the first match in
		// AccountManager's order wins.
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return null;
	}
}
