/*
 * Holds one final value set at construction: a fresh container picked by kind code, a Resources
 * object, or any given object.
 */
package app.tasks;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;

import app.log.LogNode;

public class ValueHolder {

  /**
   * Kind 7 gives a ByteArrayOutputStream, 5 a LinkedList, 1 a HashMap, any other an ArrayDeque.
   */
  public ValueHolder(int kind) {

    Object holder;
    switch (kind) {
      case 7:
        holder = new ByteArrayOutputStream();
        break;
      case 5:
        holder = new LinkedList<>();
        break;
      case 1:
        holder = new HashMap<>();
        break;
      default:
        holder = new ArrayDeque<>();
        break;
    }
    this.value = holder;
  }

  public final Object value;

  public ValueHolder(Resources resource) {

    this.value = resource;
  }

  public ValueHolder(Object target) {

    this.value = target;
  }

  /**
   * Requires a LinkedList value; adding A then B yields [B, A] with B.next set to A.
   */
  public final void addInterceptor(LogNode interceptor) {

    LinkedList linkedList = (LinkedList) this.value;

    if (!linkedList.isEmpty()) {
      interceptor.next = (LogNode) linkedList.getFirst();
    }
    linkedList.offerFirst(interceptor);
  }
}
