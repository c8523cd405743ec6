/*
 * Builds ErrorReport objects for Java throwables and for native crashes. Both paths first fill the
 * report header, capturing logcat text and a fresh SessionInfo from the context. They then attach
 * an ErrorSendData whose stack, device, CPU, memory, event path, custom key and custom log
 * resources are each newly constructed. The Java path adds the tag, the caller's rank and a
 * CrashInfoResource built from the throwable. The native path uses the Native rank and leaves
 * crashInfo null, and the serializer skips crashInfo when it is null.
 */
package io.ralvotro.crash.report;

import android.content.Context;

import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.crash.collector.CrashInfoResource;
import io.ralvotro.crash.collector.LogCatCollector;
import io.ralvotro.crash.collector.resource.AllStackResource;
import io.ralvotro.crash.collector.resource.CPUResource;
import io.ralvotro.crash.collector.resource.CustomKeyResource;
import io.ralvotro.crash.collector.resource.CustomLogResource;
import io.ralvotro.crash.collector.resource.EventPathResource;
import io.ralvotro.crash.session.SessionInfoFactory;

public class ErrorReportFactory {

	/**
	 * rank must be non-null, because its value() is called when the send data is built.
	 */
	public static ErrorReport CreateErrorReport(Throwable throwable,String Tag,ErrorRank rank,Context context,String userData) {
		ErrorReport error=new ErrorReport();
		error=setHeader(error,context);
		error.ErrorData=CreateSendData(throwable,Tag,rank);
		return error;

	}


	public static ErrorReport CreateNativeErrorReport(Context context) {
		ErrorReport error=new ErrorReport();
		error=setHeader(error,context);
		error.ErrorData=CreateNativeSendData();
		return error;

	}

	private static ErrorSendData CreateNativeSendData() {
		//매니퍼넌트 object 생성

		ErrorSendData manifesto=new ErrorSendData();
		manifesto = setCommonData(manifesto);
		// tag keeps its default empty string here, so native reports serialize tag as "".
		manifesto.rank= ErrorRank.Native.value();
		//crashInfo is not set for native errors
		return manifesto;
	}

	private  static ErrorSendData CreateSendData(Throwable throwable,String Tag,ErrorRank rank){
		//매니퍼넌트 object 생성
		ErrorSendData manifesto=new ErrorSendData();
		manifesto = setCommonData(manifesto);
		//tag
		manifesto.tag=Tag;
		manifesto.rank=rank.value();
		//crashInfo
		manifesto.crashInfo=new CrashInfoResource(throwable);
		return manifesto;
	}

	/**
	 * Every resource here is a fresh instance. ErrorSendData.toJSONObject dereferences all of them
	 * without a null check, so none of these assignments can be dropped.
	 */
	private static ErrorSendData setCommonData(ErrorSendData manifesto) {
		//allcallStack
		manifesto.allCallstack=new AllStackResource();

		//device header
		manifesto.deviceData=new DeviceData();

		//cpuResource
		manifesto.cpuResource=new CPUResource();

		//memoryResource
		manifesto.memoryResource=new MemoryResource();

		//eventPath
		manifesto.eventpaths=new EventPathResource();

		//custom key
		manifesto.customKey=new CustomKeyResource();

		//custom log
		manifesto.customLog=new CustomLogResource();


		return manifesto;
	}

	private static  ErrorReport setHeader(ErrorReport error,Context context){
		// sessionInfo code
		error.LogData=LogCatCollector.getLog(context);

		// The session is created after the logcat text is read, so its id timestamp is taken
		// slightly later than the log capture.
		error.sessionInfo= SessionInfoFactory.CreateSessionInfo(context);
		return error;
	}


}
