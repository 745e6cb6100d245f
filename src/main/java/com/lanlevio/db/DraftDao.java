/*
 * Lazily created singleton over BaseDbHelper that reads stored message drafts. queryDraft looks up
 * the draft_msg row for the current account and a given target and returns it packed into a
 * Profile, or null.
 */
package com.lanlevio.db;

import android.content.Context;
import android.database.Cursor;

import com.lanlevio.db.model.Profile;
import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.YZXMainApplication;

public class DraftDao extends BaseDbHelper
{
  private static DraftDao instance;
  private static final String TAG = DraftDao.class.getSimpleName();

  private DraftDao(Context paramContext)
  {
    super(paramContext);
  }

  public static Profile queryDraft(String paramString)
  {
    AccountManager.getInstance();
    // The current user's name is the value matched against the _account column.
    String str = AccountManager.getCurrentUser().getName();
    Profile localProfile = null;
    Cursor localCursor = null;
    try
    {
      String str1 = "select * from draft_msg where _account = ? and _targetId = ?";
      localCursor = getInstance().getDatabase().rawQuery(str1, new String[] { str, paramString });
      // Only the first matching row is read, and with no row the result stays null.
      if (localCursor.moveToFirst())
      {
        localProfile = new Profile();
        // Draft columns are carried in Profile fields as follows: _id in name, _account in phone,
        // _targetId in email and _draftMsg in avatar.
        localProfile.setName(localCursor.getString(localCursor.getColumnIndex("_id")));
        localProfile.setPhone(localCursor.getString(localCursor.getColumnIndex("_account")));
        localProfile.setEmail(localCursor.getString(localCursor.getColumnIndex("_targetId")));
        localProfile.setAvatar(localCursor.getString(localCursor.getColumnIndex("_draftMsg")));
      }
    }
    catch (Exception localException)
    {
      // Any failure, including a missing current user, is logged, and whatever was built so far,
      // usually null, is returned.
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localProfile;
  }

  public static DraftDao getInstance()
  {
    // Created on first call, using the application instance or, when that is null, the UI
    // manager's context.
    if (instance == null)
      instance = new DraftDao(YZXMainApplication.instance == null ? UCS_IMUIManager.getInstance().context : YZXMainApplication.instance);
    return instance;
  }
}
