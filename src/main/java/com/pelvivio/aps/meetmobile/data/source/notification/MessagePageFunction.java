package com.pelvivio.aps.meetmobile.data.source.notification;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.pelvivio.aps.meetmobile.data.entity.Message;

import java.util.List;

import app.meet.ui.RepositoryHolder;

/**
 * Loads one page of the device's messages once its trigger fires: page {@code page}, shown as
 * {@code type} (1 replaces the list, others append).
 */
public final class MessagePageFunction implements Function<Boolean, LiveData<List<Message>>> {
    public final int page;
    public final int type;
    public final RepositoryHolder viewModel;

    public MessagePageFunction(int page, int type, RepositoryHolder viewModel) {
        this.page = page;
        this.type = type;
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<List<Message>> apply(Boolean trigger) {
        viewModel.state = type;
        return viewModel.repository.getMessages(page);
    }
}
