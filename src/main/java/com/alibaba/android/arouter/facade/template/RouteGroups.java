/*
 * Collects route-group classes and, when loaded, creates each one through its public no-argument
 * constructor so that it fills the shared String-to-RouteMeta map.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 路由分组
 */
public class RouteGroups implements IRouteGroup{
	private final List<Class<? extends IRouteGroup>> groups = new ArrayList<>();
	
	public void addPartialGroup(Class<? extends IRouteGroup> group){
		groups.add(group);
	}
	
	/**
	 * Load all modularized target routes to path from {@link #groups}
	 */
	@Override
	public void loadInto(Map<String, RouteMeta> map)
		throws IllegalAccessException, InstantiationException, NoSuchMethodException,
		InvocationTargetException {
		// Any reflection failure propagates before the list is cleared, so a later call loads
		// every group again.
		for(Class<? extends IRouteGroup> group : groups){
			// Load group info
			group.getConstructor().newInstance().loadInto(map);
		}
		// After clearing, another loadInto call adds nothing until more groups are added.
		groups.clear();
	}
}
