/*
 * A RecyclerView layout manager for a card stack that extends a_2 and implements d0_2; only s and
 * a return values, and the other overrides throw when called.
 */
package com.torletor.foundation.widget.list.cardstack;

import P0.Q_2;
import P0.Y_2;
import P0.d0_2;
import P0.e0_2;

import android.graphics.PointF;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.a_2;

public class CardStackLayoutManager extends a_2 implements d0_2{
	@Override
	public final Q_2 s(){
		// Builds a Q_2 with -1 for both of its arguments on every call.
		return new Q_2(-1, -1);
	}
	
	@Override
	public final PointF a(int targetPosition){
		// Gives no point for any target position.
		return null;
	}
	
	@Override
	public final boolean e(){
		throw null;
	}
	
	@Override
	public final boolean f(){
		throw null;
	}
	
	@Override
	public final void l0(int state){
		switch(state){
			case 0:
				throw null;
			case 1:
				throw null;
		}
	}
	
	@Override
	public final void F0(RecyclerView recyclerView, e0_2 state, int position){
		throw null;
	}
	
	@Override
	public final void v0(int position){
		throw null;
	}
	
	@Override
	public final int u0(int dx, Y_2 recycler, e0_2 state){
		throw null;
	}
	
	@Override
	public final int w0(int dy, Y_2 recycler, e0_2 state){
		throw null;
	}
	
	@Override
	public final void h0(Y_2 recycler, e0_2 state){
		throw null;
	}
}
