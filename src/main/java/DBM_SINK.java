public interface DBM_SINK
{
	//处理消息的接口
	//返回处理结果，可为null
	abstract Object processMessage(DBM msg);
}
