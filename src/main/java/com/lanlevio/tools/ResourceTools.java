/*
 * Resolves resource ids by name at runtime inside the calling app's package instead of through
 * compile-time R constants. Most helpers call Resources.getIdentifier with a resource type name,
 * which returns 0 when nothing matches. Styleable entries, which include int arrays that
 * getIdentifier does not handle, are read by reflection from the package's generated R class
 * instead.
 */
package com.lanlevio.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * 资源文件工具类
 * 
 * @fileName ResourceTools.java
 */
public class ResourceTools {

	/**
	 * 根据资源文件名称和资源文件所在类获取该资源文件id
	 * 
	 * @param resourceName
	 *            资源文件名称
	 * @param className
	 *            资源文件所在类
	 * @param context
	 * @return 资源文件id 失败则返回null
	 */
	private static Object findResourceField(Context context, String resourceName, String className){
		// Stays null unless a field is found; any reflection failure is printed and also yields
		// null.
		Object result = null;
		// 应用程序类名 + R
		String className2 = context.getPackageName() + ".R";
		try {
			@SuppressWarnings("rawtypes")
			Class targetClass = Class.forName(className2);
			// 获取内部类
			for (@SuppressWarnings("rawtypes")
			Class classes : targetClass.getClasses()) {
				// 查找名称匹配的内部类
				if (classes.getSimpleName().equals(className)) {
					// 遍历该内部类的所有成员
					for (Field field : classes.getFields()) {
						// 如果资源文件名称匹配
						if (field.getName().equals(resourceName)) {
							// R fields are static, so get(null) reads the value without an
							// instance: an Integer for a single id, an int[] for a styleable
							// array.
							return field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getArrayId(Context context, String paramString) {
		return context.getResources().getIdentifier(paramString, "array", context.getPackageName());
	}

	public static int getColorId(Context context, String paramString) {
		return context.getResources().getIdentifier(paramString, "color", context.getPackageName());
	}

	public static int getDrawableId(Context context, String paramString) {
		return context.getResources().getIdentifier(paramString, "drawable", context.getPackageName());
	}

	public static int getId(Context context, String paramString) {
		return context.getResources().getIdentifier(paramString, "id", context.getPackageName());
	}

	public static View getLayout(Context context, String paramString, ViewGroup paramViewGroup, LayoutInflater paramLayoutInflater) {
		// Inflates without attaching to the parent, which is passed only to supply layout
		// parameters.
		return paramLayoutInflater.inflate(getLayoutID(context, paramString), paramViewGroup, false);
	}

	public static int getLayoutID(Context context, String paramString) {
		return context.getResources().getIdentifier(paramString, "layout", context.getPackageName());
	}

	/**
	 * 获取drawable资源id
	 * @param context
	 * @param paramString
	 * @return
	 */
	public static int getResourceDrawable(Context context, String paramString) {
		return context.getResources().getIdentifier(paramString, "drawable", context.getPackageName());
	}

	public static int getStyleId(Context context, String paramString) {
		return context.getResources().getIdentifier(paramString, "style", context.getPackageName());
	}

	public static int[] getStyleableArray(Context context, String paramString){
		// Only a styleable field holding an int array can be cast here, such as a declared
		// attribute set itself rather than one of its attribute indexes.
		return (int[]) findResourceField(context, paramString, "styleable");
	}

	public static int getStyleableId(Context context, String paramString){
		// Meant for single styleable index fields, whose Integer value is unboxed to int.
		return (Integer) findResourceField(context, paramString, "styleable");
	}

	public static View getViewFromID(Context context, String paramString, View paramView){
		// The lookup uses the view's resources but the context's package name, so both must belong
		// to the same app.
		return paramView.findViewById(paramView.getResources().getIdentifier(paramString, "id", context.getPackageName()));
	}
}
