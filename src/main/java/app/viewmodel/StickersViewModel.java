/*
 * Holds a sticker query, a ChatTags repository and a stickers LiveData, with no loading logic of
 * its own; callers assign each field.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.db.StickerModel;

import app.chat.conversation.ChatTags;

import java.util.List;

public class StickersViewModel extends ViewModel {
    public String query;
    public ChatTags repository = new ChatTags();
    public LiveData<List<StickerModel>> stickers;
}
