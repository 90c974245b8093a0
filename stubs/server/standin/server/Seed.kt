// Stand-in server: its seed data (accounts, start-up config, blacklists, channels, discover entries, message categories), read into Store at start.
package standin.server

object Seed {
    const val JSON = """
{
  "accounts": [
    {"uid": "10001", "mobile": "13800000001", "password": "pass1234", "nickName": "军迷一号", "headPic": "", "militaryType": "1"},
    {"uid": "10002", "mobile": "13800000002", "password": "pass5678", "nickName": "军迷二号", "headPic": "", "militaryType": "2"}
  ],
  "appControl": {
    "appStartImg": "", "adList": [], "adUptime": "0", "officialInviteCode": "", "adPlayNum": "0",
    "selectCate": "", "showDetail": false, "showBottomImg": false, "adRatio": "", "autoPlayVideo": false,
    "popupStatus": "0", "popupImg": "", "popupUrl": "",
    "showWakeScreen": {"wakeSwitch": 0, "wakeTime": 3, "showNum": 0},
    "indexButtonSwitch": "1", "kandianButtonSwitch": "0", "duanjuAdId": "", "forceLogin": "0",
    "preloadAdList": [], "douDiAd": [], "topicExpireTime": "600", "pushExpireTime": "600",
    "showGame": true, "hitGap": "0", "showAgreement": "0", "userAgreementUrl": "", "privateAgreementUrl": "",
    "agreementUrl": "", "permissionUrl": "http://app.example/permission.html", "adChajian": 0, "jiliAdInfo": [], "showSearchGame": 0,
    "mission": {"login_gold": 10, "login_score": 5, "comment_gold": 2, "comment_currency": 1, "share_gold": 3, "share_currency": 1}
  },
  "blacklists": {
    "10001": [
      {"uid": "20001", "nickName": "拉黑一"}, {"uid": "20002", "nickName": "拉黑二"},
      {"uid": "20003", "nickName": "拉黑三"}, {"uid": "20004", "nickName": "拉黑四"},
      {"uid": "20005", "nickName": "拉黑五"}, {"uid": "20006", "nickName": "拉黑六"},
      {"uid": "20007", "nickName": "拉黑七"}
    ],
    "10002": []
  },
  "arms": {"buttonList": [
    {"id": "1", "logo": "", "title": "武器库", "type": "1", "desc": "各国现役装备", "url": "http://app.example/arms/weapons.html"},
    {"id": "2", "logo": "", "title": "军衔表", "type": "1", "desc": "军衔等级一览", "url": "http://app.example/arms/ranks.html"}
  ]},
  "medalUnseen": ["10001"],
  "msgCenter": [
    {"name": "评论", "type": "1", "jumpUrl": ""},
    {"name": "系统通知", "type": "3", "jumpUrl": ""}
  ],
  "channels": [
    {"id": "3", "title": "游戏", "type": "isGame"},
    {"id": "1", "title": "推荐", "type": "1"},
    {"id": "2", "title": "军事", "type": "1"}
  ]
}
"""
}
