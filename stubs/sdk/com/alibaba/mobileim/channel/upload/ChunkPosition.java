/* 替身: 阿里百川 OpenIM SDK 的 ChunkPosition (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.upload;

/** 分片上传到了哪一片；替身的上传一次完成，用不到它 */
public class ChunkPosition {
}
