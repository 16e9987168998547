/*
 * Selects which device camera to use: front or back.
 */
package cn.dalbenor.attendance.data;

public enum CameraIndex {
    FrontCamera,				//前置摄像机
    BackCamera                  //后置摄像机
}
