/*
 * Room DAO for pushed messages. insert returns the new row id. queryAll loads every row in one
 * list, highest _id first.
 */
package com.torsavio.module.business.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.torsavio.module.business.model.entity.MessageEntity;

import java.util.List;

/**
 * The pushed messages kept on the device (t_push_message), newest first.
 */
@Dao
public interface PushMessageDao {

  @Insert
  long insert(MessageEntity message);

  /**
   * An empty table gives an empty list, not null.
   */
  @Query("SELECT * FROM t_push_message ORDER BY _id DESC")
  List<MessageEntity> queryAll();
}
