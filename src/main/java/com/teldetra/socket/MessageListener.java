/*
 * Callbacks that StreamSocket makes for decoded server pushes, one per command type; every
 * registered listener receives every event.
 */
package com.teldetra.socket;

import com.teldetra.socket.model.MsgAnswer;
import com.teldetra.socket.model.MsgChat;
import com.teldetra.socket.model.MsgOnlineCount;
import com.teldetra.socket.model.MsgQuestion;
import com.teldetra.socket.model.MsgQuizStart;
import com.teldetra.socket.model.MsgRankList;

public interface MessageListener {
  void onLiveStart();
  void onLiveEnd();

  void onOnlineCount(MsgOnlineCount onlineCount);
  void onQuizStart(MsgQuizStart quizStart);
  void onQuizEnd();

  void onChat(MsgChat chat);
  void onQuestion(MsgQuestion msgQuestion);
  void onAnswer(MsgAnswer msgAnswer);

  /**
   * Called for the end-of-quiz command, with the ranking the server sent.
   */
  void onRankList(MsgRankList rankList);
}
