/*
 * Room DAO for unsent trip messages. queryAll returns rows by ascending _id, which is the order
 * they were inserted in.
 */
package com.torsavio.module.business.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.torsavio.module.business.model.entity.TcpMsgEntity;

import java.util.List;

/**
 * The on-trip position messages that could not be sent (t_tcp_msg), oldest first.
 */
@Dao
public interface TcpMsgDao {

  /**
   * Uses Room's default conflict strategy, ABORT, so inserting a duplicate primary key throws.
   */
  @Insert
  long insert(TcpMsgEntity message);

  /**
   * An empty table gives an empty list, not null.
   */
  @Query("SELECT * FROM t_tcp_msg ORDER BY _id")
  List<TcpMsgEntity> queryAll();
}
