/*
 * Serves contact lookups by user id from a 32-entry LRU memory cache, falling back to
 * ContactRepository on a miss and caching what it returns. findAddress handles one id, while
 * findAddresses sends all its misses in one repository query.
 */
package cn.telvobex.feep.protocol;

import android.text.TextUtils;
import android.util.LruCache;

import cn.telvobex.feep.addressbook.repository.ContactRepository;
import cn.telvobex.feep.core.api.ServerAddressFinder;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
* Cache of contacts looked up by user id.
*/

public class UserCache implements ServerAddressFinder {
    private final LruCache<String, ContactItem> userCache = new LruCache<>(32);

    @Override public ContactItem findAddress(String userId) {
        if (TextUtils.isEmpty(userId)) return null;
        ContactItem user = userCache.get(userId);
        if (user == null) {
            user = ContactRepository.getInstance().findContact(userId);
            // Contacts the repository cannot find are not cached, so each later lookup of that id
            // queries it again.
            if (user == null) return null;
            userCache.put(userId, user);
        }
        return user;
    }

    @Override public List<ContactItem> findAddresses(List<String> userIds) {
        if (CommonUtils.isCollectionEmpty(userIds)) return null;

        // Cache hits are added first and repository results after, so with [a, b, c] where only b
        // is cached, the result is b followed by whatever the repository returns for a and c, and
        // ids it cannot find are omitted.
        List<ContactItem> addresses = new ArrayList<>(userIds.size());
        List<String> needMatchIds = new ArrayList<>();
        for (String id : userIds) {
            ContactItem contact = userCache.get(id);
            if (contact != null) {
                addresses.add(contact);
            } else {
                needMatchIds.add(id);
            }
        }
        if (!CommonUtils.isCollectionEmpty(needMatchIds)) {
            List<ContactItem> contacts = ContactRepository.getInstance().findContacts(needMatchIds);
            if (CommonUtils.isCollectionEmpty(contacts)) return addresses;
            for (ContactItem contact : contacts) {
                addresses.add(contact);
                // Cached under the contact's own userId rather than the requested id.
                userCache.put(contact.userId, contact);
            }
        }
        return addresses;
    }
}
