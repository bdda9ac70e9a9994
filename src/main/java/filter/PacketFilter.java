package filter;

import com.xiaomi.smack.packet.Packet;

/**
 * 数据包筛选接口
 */
public interface PacketFilter {

	/**
	 * 判定是否接受该数据包
	 */
	public boolean accept(Packet packet);
}
