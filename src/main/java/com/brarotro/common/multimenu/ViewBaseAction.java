package com.brarotro.common.multimenu;

/**
 * 封装view行为接口
 */
public interface ViewBaseAction {
	
	/**
	 * 显示
	 */
	void show();
	
	/**
	 * 隐藏
	 */
	void hide();

}
