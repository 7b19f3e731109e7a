/*
 * Lists the file kinds that FileTypeUtil can recognise from a file's leading bytes. Each constant
 * pairs a short type name, an uppercase hex prefix that the header must start with, and a MIME
 * type, which is empty for several kinds. FileTypeUtil walks values() in declaration order and
 * returns the first constant whose code is a prefix of the header, so where codes overlap the
 * earlier constant wins.
 */
package com.daltalia.fsp.common.filetype;

/**
 * 支持文件类型
 */
public enum FileTypeEnum {

	/***** images *****/
	JPEG("jpeg", "FFD8FF", "image/jpeg"), PNG("png", "89504E47", "image/png"), GIF("gif", "47494638", "image/gif"),
	TIFF("tiff", "49492A00", "image/tiff"), BMP("bmp", "424D", "application/x-bmp"),
	DWG("dwg", "41433130", "application/x-dwg"), PSD("psd", "38425053", ""), PTF("ptf", "7B5C727466", ""),
	/*****images end*****/
	/******文档格式******/
	XML("xml", "3C3F786D6C", "text/xml"), HTML("html", "68746D6C3E", "text/html"),
	DBX("dbx", "CFAD12FEC5FD746F", "application/x-dbx"), PST("pst", "2142444E", ""), OLE2("ole2", "0XD0CF11E0A1B11AE1", ""),
	/**
	 * XLS and DOC carry the same code and XLS is declared first, so a header starting with that
	 * code always resolves to xls.
	 */
	XLS("xls", "D0CF11E0", "application/vnd.ms-excel"), DOC("doc", "D0CF11E0", "application/msword"),
	MDB("mdb", "5374616E64617264204A", "application/msaccess"), WPB("wpb", "FF575043", ""),
	EPS_PS("eps_ps", "252150532D41646F6265", ""), PDF("pdf", "255044462D312E", "application/pdf"),
	PWL("pwl", "E3828596", ""), ZIP("zip", "504B0304", ""), RAR("rar", "52617221", ""),
	/******文档格式end******/
	/**音频文件**/
	WAV("wav", "57415645", "audio/wav"),/**note:: Wave (waveform) Audio, Microsoft uncompressed audio***/
	/**视频文件**/
	AVI("avi", "41564920", "video/avi"), RAM("ram", "2E7261FD", "audio/x-pn-realaudio"),
	PM("pm", "2E524D46", ""), MOV("mov", "6D6F6F76", ""), ASF("asf", "3026B2758E66CF11", "video/x-ms-asf"),
	/**mid 文件**/
	MID("mid", "4D546864", "audio/mid"),
	/**邮件类文件**/
	EML("eml", "44656C69766572792D646174653A", "message/rfc822"),
	QDF("qdf", "AC9EBD8F", "");

	private String type;
	/**
	 * Kept in uppercase hex because FileTypeUtil upper-cases the header before comparing; a code
	 * written in lowercase would not match.
	 */
	private String code;
	private String mimeType;

	/**
	 * 类型内容
	 *
	 * @param type     类型
	 * @param code     code
	 * @param mimeType MIME类型
	 */
	private FileTypeEnum(String type, String code, String mimeType) {
		this.type = type;
		this.code = code;
		this.mimeType = mimeType;
	}

	/**
	 * 获取类型
	 *
	 * @return
	 */
	public String getType() {
		return type;
	}

	public String getCode() {
		return code;
	}
	

	public String getMimeType() {
		return mimeType;
	}
}
