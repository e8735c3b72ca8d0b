/*
 * Payload of one page of notification messages, as returned inside Result by the message-list
 * call, together with the page number and the device's unread count.
 */
package com.pelvivio.aps.meetmobile.network.notification.results;

import com.pelvivio.aps.meetmobile.data.entity.Message;

import java.util.List;

/**
 * Results of fetching a page of notification messages.
 */
public class MessageListResults {

  /**
   * Until values are set, msgList stays null and page and unreadCount stay 0.
   */
  private List<Message> msgList;
  private int page;
  private int unreadCount;


  public List<Message> getMsgList() {
    return msgList;
  }

  public int getPage() {
    return page;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public void setMsgList(List<Message> msgList) {
    this.msgList = msgList;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }
}
