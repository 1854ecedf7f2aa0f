/*
 * Stateless static helpers for vector math on float arrays; the private constructor stops the
 * class from being instantiated.
 */
package com.talraTix.wristgear.view.ui.home.stepcount;

public class SensorFilter {
	/////////////////////////////////////////////////////
	/////////////////// 静态工具方法 ///////////////////////
	/////////////////////////////////////////////////////

	private SensorFilter() {
	}

	// 向量求和
	public static float sum(float[] array) {
		float result = 0;
		for (int i = 0; i < array.length; i++) {
			result += array[i];
		}
		return result;
	}

	// 向量叉乘，输入为3维向量
	public static float[] cross(float[] array1, float[] array2) {
		// Reads only indices 0..2 of each input, so both arrays need at least three elements, and
		// any extra elements are ignored.
		float[] result = new float[3];
		result[0] = array1[1] * array2[2] - array1[2] * array2[1];
		result[1] = array1[2] * array2[0] - array1[0] * array2[2];
		result[2] = array1[0] * array2[1] - array1[1] * array2[0];
		return result;
	}

	// 求向量的模
	public static float norm(float[] array) {
		float result = 0;
		for (int i = 0; i < array.length; i++) {
			result += array[i] * array[i];
		}
		return (float) Math.sqrt(result);
	}

	// 向量点乘
	public static float dot(float[] param1, float[] param2) {
		float result = 0;
		// Like cross, this uses only the first three components, whatever the array length.
		result = param1[0] * param2[0] + param1[1] * param2[1] + param1[2] * param2[2];
		return result;
	}

	// 向量归一化
	public static float[] normalize(float[] array) {
		float[] result = new float[array.length];
		// A zero vector has norm 0, so each element becomes 0/0, which is NaN in float math.
		float norm = norm(array);
		for (int i = 0; i < array.length; i++) {
			result[i] = array[i] / norm;
		}
		return result;
	}

}
